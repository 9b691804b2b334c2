/*
 * Keeps one process-wide registry of secure sessions and receives native proximity callbacks for
 * them. The instance is created only when a caller asks with createIfNotExist true, and its
 * constructor registers the native listener. shutDown removes that listener, closes every listed
 * session without going back through the list, and clears the instance. onProximityStatus finds
 * the session by native handle, updates its state from the status, and sends a local broadcast
 * carrying the session and status objects.
 */
package com.solvolia.vgdrm.impl.security;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.impl.base.VGDrmBaseService;

import java.util.Iterator;
import java.util.Vector;

public class VGDrmSecureSessionManager {

    private static VGDrmSecureSessionManager instance = null;
    /**
     * Duplicates are judged by native handle, not object identity, so two objects with the same
     * handle occupy one entry.
     */
    Vector<VGDrmSecureSessionImpl> allSecureSessions;
    private static final String CLASS_NAME = VGDrmSecureSessionManager.class.getSimpleName();

    public static VGDrmSecureSessionManager getInstance(boolean createIfNotExist) {
        if ((instance == null) && (createIfNotExist))
            instance = new VGDrmSecureSessionManager();
        
        return instance;
    }

    private VGDrmSecureSessionManager() {
        allSecureSessions = new Vector<VGDrmSecureSessionImpl>();
        // Registered once per instance; shutDown removes it before closing sessions.
        natRegisterSecureSessionListener();
    }
    
    public synchronized void removeSecureSessionFromList(VGDrmSecureSessionImpl secureSession) {
        if (!isSecureSessionExist(secureSession)) {
            return;
        }

        allSecureSessions.remove(secureSession);
    }
    
    public synchronized void addSecureSessionToList(VGDrmSecureSessionImpl secureSession) {
        if (isSecureSessionExist(secureSession))
            return;

        allSecureSessions.add(secureSession);
    }

    private boolean isSecureSessionExist(VGDrmSecureSessionImpl secureSession) {
        return (getSecureSessionById(secureSession.getHandle()) != null);
    }

    private synchronized VGDrmSecureSessionImpl getSecureSessionById(long secureSessionId) {
        for (VGDrmSecureSessionImpl secureSession : allSecureSessions)
            if ((secureSession != null) && (secureSession.getHandle() == secureSessionId))
                return secureSession;

        return null;
    }

    public synchronized void shutDown() {
        natRemoveSecureSessionlistener();

        // Each session is closed natively and then removed through the iterator. If a native close
        // throws, the exception leaves shutDown with the listener already removed and the instance
        // still set.
        Iterator<VGDrmSecureSessionImpl> itr = allSecureSessions.iterator();
        
        while(itr.hasNext()) {
            VGDrmSecureSession secureSession = itr.next();
            if (secureSession != null) {
                VGDrmSecureSessionImpl secureSessionImpl = (VGDrmSecureSessionImpl) secureSession;
                secureSessionImpl.closeWithoutRemovingSession();
                itr.remove();
            }
        }
        
        allSecureSessions.clear();
        allSecureSessions = null;
        instance = null;
    }

    /**
     * The action decides how the three-argument status constructor splits status and payload: 0
     * for a session event, anything else for a proximity event. Handles not in the list are
     * ignored.
     */
    public void onProximityStatus(long sessionHandle, int action,
            int status, int payload) {
        
        VGDrmSecureSessionImpl secureSession = getSecureSessionById(sessionHandle);
    
        if (secureSession == null) {
            return;
        }

        VGDrmSecureSessionStatusImpl secureSessionStatus = new VGDrmSecureSessionStatusImpl(action, status, payload);
        // For a proximity action the session status is forced to 0, so any proximity callback for
        // a known session sets it open.
        if(secureSessionStatus.getSecureSessionStatus() == 0){
            secureSession.sessionStatusChanged(VGDrmSecureSessionImpl.SESSION_STATE_OPEN);
        }
        else{
            secureSession.sessionStatusChanged(VGDrmSecureSessionImpl.SESSION_STATE_ERROR);
        }
        
        Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intent.addCategory("com.solvolia.vgdrm.security.category.VGDRM_CATEGORY_SECURE_SESSION_STATUS");
        intent.putExtra("vgdrmSecureSessionObj", secureSession);
        intent.putExtra("vgdrmSecureSessionStatus", secureSessionStatus);

        // The state was already updated, so without a running base service the session changes but
        // no broadcast is sent.
        VGDrmBaseService baseService = VGDrmBaseService.getInstance();
        
        if(baseService == null )
            return;
        
        LocalBroadcastManager.getInstance(baseService).sendBroadcast(intent);
    }
    public native void natRegisterSecureSessionListener();
    
    public native void natRemoveSecureSessionlistener();
}
