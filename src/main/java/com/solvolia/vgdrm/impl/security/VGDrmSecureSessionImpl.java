/*
 * Represents one native secure session, created in the constructor, with a Java-side state machine
 * around it. Peer address and port can be set only while idle. openAsync registers the session
 * with the VGDrmSecureSessionManager, creating the manager if needed, then calls native open and
 * moves from opening to open or error. close unregisters the session from the manager if one
 * exists and then closes it natively; closeWithoutRemovingSession does the same native close for
 * the manager's shutdown, which removes entries itself. The manager can also overwrite the state
 * from native status callbacks through sessionStatusChanged.
 */
package com.solvolia.vgdrm.impl.security;

import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.api.security.VGDrmSecureSessionException;
import com.solvolia.vgdrm.api.security.VGDrmSecureSessionStatus;

public class VGDrmSecureSessionImpl implements VGDrmSecureSession {

    private String peerIp = null;
    private int peerPort;

    private static final String CLASS_NAME = VGDrmSecureSessionImpl.class.getSimpleName();

    /**
     * Values held in sessionState; package-visible so the manager can pass them to
     * sessionStatusChanged.
     */
    static final int SESSION_STATE_IDLE = 0;
    static final int SESSION_STATE_OPENING = 1;
    static final int SESSION_STATE_OPEN = 2;
    static final int SESSION_STATE_CLOSING = 3;
    static final int SESSION_STATE_CLOSE = 4;
    static final int SESSION_STATE_ERROR = 5;

    private long nativeHandle;
    private int sessionState;

    public VGDrmSecureSessionImpl() {
        nativeHandle = natCreateSecureSession();
        sessionState = SESSION_STATE_IDLE;
    }

    @Override
    public void setPeerIP(String peerIp) {
        if (sessionState != SESSION_STATE_IDLE) {
            throw new IllegalStateException("setPeerIP was called from state " + sessionState);
        }
        this.peerIp = peerIp;
    }

    @Override
    public void setPeerPort(int peerPort) {
        if (sessionState != SESSION_STATE_IDLE) {
            throw new IllegalStateException("setPeerPort was called from state " + sessionState);
        }
        this.peerPort = peerPort;
    }

    @Override
    public void openAsync() {
        if (sessionState != SESSION_STATE_IDLE) {
            throw new IllegalStateException("openAsync was called from state " + sessionState);
        }

        // Added to the manager before the native open, so a failed open leaves the session in the
        // manager's list with state error.
        VGDrmSecureSessionManager.getInstance(true).addSecureSessionToList(this);

        sessionState = SESSION_STATE_OPENING;

        String peerIpStr;
        int retVal;

        // A null peer IP goes to native code as an empty string; peerPort is 0 if it was never
        // set.
        peerIpStr = (peerIp == null) ? "" : peerIp;

        if ((retVal = natOpenAsync(nativeHandle, peerIpStr, peerPort)) != 0) {
            sessionState = SESSION_STATE_ERROR;

            throw new VGDrmSecureSessionException(retVal, "Failed to open the secure session");
        }

        // Set when native open returns 0; manager callbacks can later change it to open or error.
        sessionState = SESSION_STATE_OPEN;
    }
    
    @Override
    public void close() {
        // Idle, closing and closed sessions are left alone, while opening, open and error sessions
        // are closed; a failed native close sets error, so close can be called again.
        if ((sessionState != SESSION_STATE_IDLE)&&
            (sessionState != SESSION_STATE_CLOSE)&&
            (sessionState != SESSION_STATE_CLOSING)){
            sessionState = SESSION_STATE_CLOSING;

            VGDrmSecureSessionManager mgr = VGDrmSecureSessionManager.getInstance(false);
            if (mgr != null)
                mgr.removeSecureSessionFromList(this);

            int retVal;
            if ((retVal = natClose(nativeHandle)) != 0) {
                sessionState = SESSION_STATE_ERROR;

                throw new VGDrmSecureSessionException(retVal, "Failed to close the secure session");
            }
            sessionState = SESSION_STATE_CLOSE;
            }
    }

    /**
     * Used by the manager's shutDown, which is iterating over its Vector and removes the entry
     * itself; calling close there would remove from that Vector in the middle of the iteration.
     */
    public void closeWithoutRemovingSession() {
        if ((sessionState != SESSION_STATE_IDLE)&&
            (sessionState != SESSION_STATE_CLOSE) &&
            (sessionState != SESSION_STATE_CLOSING)){
            sessionState = SESSION_STATE_CLOSING;
            
            int retVal;
            if ((retVal = natClose(nativeHandle)) != 0) {
                sessionState = SESSION_STATE_ERROR;

                throw new VGDrmSecureSessionException(retVal, "Failed to close the secure session");
            }
            sessionState = SESSION_STATE_CLOSE;
        }
    }

    @Override
    public void doProximity() {
        int retVal;
        // Does not check sessionState; any nonzero native result is thrown.
        if ((retVal = natDoProximity(nativeHandle)) != 0) {
            throw new VGDrmSecureSessionException(retVal, "doProximity failed");
        }
    }

    @Override
    public VGDrmSecureSessionStatus getLastProximityStatus() {
        int status =  natGetLastProximityStatus(nativeHandle);
        // Runs the native code through the two-argument constructor with -5 as the proximity
        // status, which that constructor keeps only for codes outside its special cases.
        return new VGDrmSecureSessionStatusImpl(status, -5);
    }

    @Override
    public boolean equals(VGDrmSecureSession secureSession) {

        // Sessions are equal when their native handles match; the argument is cast without a type
        // check, so any other VGDrmSecureSession implementation throws ClassCastException.
        VGDrmSecureSessionImpl tmpSession = (VGDrmSecureSessionImpl) secureSession;

        return (tmpSession.getHandle() == this.nativeHandle);
    }

    public void sessionStatusChanged(int sessionState) {
        this.sessionState = sessionState;
    }

    @Override
    public String toString() {
        return "";
    }

    public long getHandle() {
        return this.nativeHandle;
    }

    @Override
    public boolean isLastProximityCheckSucceeded() {
        // True only when the native proximity status is 0; native code is queried on each call.
        return (natGetLastProximityStatus(nativeHandle) == 0);
    }

    private native long natCreateSecureSession();
    private native int natOpenAsync(long sessionHandle, String peerIp, int peerPort);
    private native int natClose(long sessionHandle);
    private native int natDoProximity(long sessionHandle);
    private native int natGetLastProximityStatus(long sessionHandle);

}
