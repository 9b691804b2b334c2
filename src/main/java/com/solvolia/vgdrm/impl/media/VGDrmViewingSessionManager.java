/*
 * Keeps a synchronized list of viewing sessions and turns native callbacks into local broadcasts.
 * Sessions enter and leave the list through add and remove, which check for a listed session by
 * native handle through getViewingSessionById. Each callback resolves its handle the same way, and
 * it returns without sending when no session matches or when no VGDrmBaseService instance exists
 * to send from. Constructing the singleton registers it with native code. shutDown unregisters it,
 * stops the listed sessions and clears the static instance, so the next getInstance(true) builds
 * and registers a fresh manager.
 */
package com.solvolia.vgdrm.impl.media;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solvolia.vgdrm.api.media.VGDrmEventInfo;
import com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmSubtitle;
import com.solvolia.vgdrm.api.media.VGDrmViewingSession;
import com.solvolia.vgdrm.impl.base.VGDrmBaseService;
import com.solvolia.vgdrm.impl.generic.VGDrmAppInfoImpl;
import com.solvolia.vgdrm.impl.generic.VGDrmStatusImpl;

import java.util.Iterator;
import java.util.Vector;

/**
 * Singleton that tracks live viewing sessions by native handle. Each on* callback looks up the
 * session for the handle it gets, drops the event when no session matches, and otherwise sends it
 * as a local broadcast with action "com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION".
 */
public class VGDrmViewingSessionManager {
	private static final String CLASS_NAME = VGDrmViewingSessionManager.class.getSimpleName();
    /**
     * Set lazily by getInstance(true) and reset to null by shutDown.
     */
    private static VGDrmViewingSessionManager instance = null;
    /**
     * Event code that onViewingEvent sends under the event-change category instead of as a generic
     * session broadcast.
     */
    public static final int VGDRM_STATUS_NEW_EVENT_INFO_READY = 2105540797;
    /**
     * Shared by every synchronized method; add and remove decide whether a session is present by
     * comparing native handles.
     */
    Vector<VGDrmViewingSessionImpl> allViewingSessions = new Vector<VGDrmViewingSessionImpl>();
    
    public native void natRegisterViewingSessionManager();
    public native void natRemoveViewingSessionManager();
    
    /**
     * With forceCreate false this only looks and may return null; with true it creates a manager
     * when none exists.
     */
    public static VGDrmViewingSessionManager getInstance(boolean forceCreate){
    	if((instance == null )&&(forceCreate))
    		instance =new VGDrmViewingSessionManager();
    	return instance;
    }
    
    /**
     * Private, so instances come only from getInstance, and each created manager registers with
     * native code exactly once.
     */
    private VGDrmViewingSessionManager() {
    	natRegisterViewingSessionManager();   	
    	
	} 
    
    /**
     * Does nothing when no session with the same handle is listed; otherwise Vector.remove drops
     * the first element equal to session.
     */
    public synchronized void removeViewingSessionFromList(VGDrmViewingSessionImpl session){
    	if(!isViewingSessionExist(session))
    		return;
    	allViewingSessions.remove(session);
    	
    }
    
    /**
     * A session whose handle is already listed is ignored, so this path never adds a second entry
     * for a handle.
     */
    public synchronized void addViewingSessionToList(VGDrmViewingSessionImpl session){
    	if(isViewingSessionExist(session))
    		return;
    	allViewingSessions.add(session);
    	
    	}

  /**
   * Not synchronized itself; it is called only from the synchronized add and remove, and
   * getViewingSessionById re-enters the same lock.
   */
  private boolean isViewingSessionExist(VGDrmViewingSessionImpl session){
    	  if (getViewingSessionById(session.getHandle())!=null)
    		  return true;
    	  else
    		  return false;
      }
  
  /**
   * Linear scan that returns the first non-null session whose handle matches, or null; e.g. with
   * handles 5 and 7 listed, id 7 returns the second entry.
   */
  public synchronized VGDrmViewingSessionImpl getViewingSessionById(long ujSessionId){
	  for (VGDrmViewingSessionImpl iterator : allViewingSessions){
		  if((iterator!=null )&&(iterator.getHandle() == ujSessionId ))
		  	  return iterator;
	  }
	return null;  
  }

	/**
	 * Native unregistration runs before sessions are stopped, and entries are removed through the
	 * iterator, because removing from the Vector directly inside this loop would make the iterator
	 * throw ConcurrentModificationException.
	 */
	public synchronized void shutDown() {	
		natRemoveViewingSessionManager();
		for (Iterator<VGDrmViewingSessionImpl> iterator = allViewingSessions.iterator(); iterator.hasNext(); ) {
	    	VGDrmViewingSession viewingSession = iterator.next();
	    	if(viewingSession!=null){
	    		((VGDrmViewingSessionImpl) viewingSession).stopWithoutRemovingSession();
		    	iterator.remove();
	    	}
		}
		// The loop skips null entries, so clear() removes any that remain before the list and the
		// singleton are dropped.
		allViewingSessions.clear();
		allViewingSessions = null;
		instance = null;
	}
	
	public void onCDNInfoChange(long viewingSessionHandle, String strCdnName, String strCdnIPV4) {
		// The cast requires the handle to belong to an OTT stream session; a null lookup result
		// passes the cast and is caught by the check below.
		VGDrmOTTStreamViewingSession viewingSession = (VGDrmOTTStreamViewingSession) getViewingSessionById(viewingSessionHandle);
		if(viewingSession == null)
			return;
		
		VGDrmCDNInfoImpl cdnInfoObj = new VGDrmCDNInfoImpl(viewingSession, strCdnName, strCdnIPV4);
		
		Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
		intent.addCategory("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_CDN_CHANGE");
		intent.putExtra("vgdrmExtraCdnInformation", cdnInfoObj);
		// LocalBroadcastManager needs the service as its Context, so without a running service the
		// built intent is dropped.
		VGDrmBaseService service = VGDrmBaseService.getInstance();
		if(service == null)
			return;
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
	}

	/**
	 * Unlike the other callbacks this one is synchronized, so the manager lock is held while the
	 * subtitle is built and broadcast.
	 */
	public synchronized void onSubtitleArrival(long viewingSessionHandle, int nType, String strLanguage, byte[] bySubtitle) {
		VGDrmViewingSessionImpl viewingSession = (VGDrmViewingSessionImpl) getViewingSessionById(viewingSessionHandle);
		if(viewingSession == null)
			return;
		
		// Maps the native type number to the enum by comparing it with each constant's value; any
		// number other than the WebVTT or SMPTE-TT value becomes UNKNOWN.
		VGDrmSubtitle.VGDrmSubtitleType subtitleType = VGDrmSubtitle.VGDrmSubtitleType.VGDRM_SUBTITLE_TYPE_UNKNOWN;
		if(nType == VGDrmSubtitle.VGDrmSubtitleType.VGDRM_SUBTITLE_TYPE_WEBVTT.getValue()){
			subtitleType = VGDrmSubtitle.VGDrmSubtitleType.VGDRM_SUBTITLE_TYPE_WEBVTT;
		} else if (nType == VGDrmSubtitle.VGDrmSubtitleType.VGDRM_SUBTITLE_TYPE_SMPTETT.getValue()){
			subtitleType = VGDrmSubtitle.VGDrmSubtitleType.VGDRM_SUBTITLE_TYPE_SMPTETT;
		} else {
			subtitleType = VGDrmSubtitle.VGDrmSubtitleType.VGDRM_SUBTITLE_TYPE_UNKNOWN;
		}

		// The subtitle is linked to its session before it is put into the intent.
		VGDrmSubtitleImpl subtitle = new VGDrmSubtitleImpl(subtitleType, strLanguage, bySubtitle);
		((VGDrmSubtitleImpl)subtitle).setViewingSession(viewingSession);
		
		Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
		intent.addCategory("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_SUBTITLE_ARRIVAL");
		intent.putExtra("vgdrmExtraSubtitleObject", subtitle);
		VGDrmBaseService service = VGDrmBaseService.getInstance();
		if(service == null)
			return;
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
	}
	
	/**
	 * Dispatches on the event code. The event-info code and one other fixed code each send their
	 * own category and return. Every other code falls through to a generic viewing-session
	 * broadcast that carries the code and data as a status object.
	 */
	public void onViewingEvent(long viewingSessionHandle, int nEventCode, int nEventData) {
		VGDrmViewingSessionImpl viewingSession = getViewingSessionById(viewingSessionHandle);
		if(viewingSession == null)
			return;
		
		Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
		
		if(nEventCode == VGDRM_STATUS_NEW_EVENT_INFO_READY){
			// Requires sessions reporting this code to be stream sessions; nothing is sent while
			// the session has no event info.
			VGDrmEventInfo eventObj = ((VGDrmStreamViewingSessionImpl)viewingSession).getEventInfo();
			if(eventObj == null)
				return;

			intent.addCategory("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_EVENT_CHANGE");
			intent.putExtra("vgdrmExtraEventInformation", eventObj);
			if(VGDrmBaseService.getInstance() == null)
				return;
			LocalBroadcastManager.getInstance(VGDrmBaseService.getInstance()).sendBroadcast(intent);
			return;
		}
		
		if(nEventCode == 1031798932){
			// Sessions reporting this code are cast to content-info sessions and sent under the
			// content-info category together with the status.
			VGDrmContentInfoSessionImpl contentInfoSOBJ = (VGDrmContentInfoSessionImpl) viewingSession;
			intent.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_CONTENT_INFO_SESSION");
			intent.putExtra("contentInfoSessionObject", contentInfoSOBJ);
			intent.putExtra("vgdrmStatusObj", new VGDrmStatusImpl(nEventCode, nEventData));
			if(VGDrmBaseService.getInstance() == null)
				return;
			LocalBroadcastManager.getInstance(VGDrmBaseService.getInstance()).sendBroadcast(intent);
			return;
		}
		
		intent.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION");
		intent.putExtra("viewingSessionObject", viewingSession);
		intent.putExtra("vgdrmStatusObj", new VGDrmStatusImpl(nEventCode, nEventData));
		VGDrmBaseService service = VGDrmBaseService.getInstance();
		if(service == null)
			return;
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
		return;
	}
	
	/**
	 * The bytes are decoded with the platform default charset into the text VGDrmAppInfoImpl is
	 * built from; a null array throws here.
	 */
	public void onAppInfo(long viewingSessionHandle, byte[] data) {
		VGDrmViewingSessionImpl viewingSession = getViewingSessionById(viewingSessionHandle);
		if(viewingSession == null)
			return;

		String strData = new String(data);
		VGDrmAppInfoImpl appInfoObj = new VGDrmAppInfoImpl(strData);
		
		Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
		intent.addCategory("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_APP_INFO_AVAILABLE");
		intent.putExtra("vgdrmExtraAppInformation", appInfoObj);
		VGDrmBaseService service = VGDrmBaseService.getInstance();
		if(service == null)
			return;
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
	}	
	
	/**
	 * Bitrate changes reuse the generic viewing-session category, with a status object that pairs
	 * a fixed code with nEventData.
	 */
	public void onBitrateChange(long viewingSessionHandle, int nEventData) {
		VGDrmViewingSessionImpl viewingSession = getViewingSessionById(viewingSessionHandle);
		if(viewingSession == null)
			return;

		Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
		intent.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION");
		intent.putExtra("viewingSessionObject", viewingSession);
		int nTemp = 2141192193;
		intent.putExtra("vgdrmStatusObj", new VGDrmStatusImpl(nTemp, nEventData));
		VGDrmBaseService service = VGDrmBaseService.getInstance();
		if(service == null)
			return;
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
	}
}
