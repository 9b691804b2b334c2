package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.generic.VGDrmIllegalStateException;
import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.media.VGDrmViewingSession;

/**
 * Base for all viewing sessions. Holds the native handle and the state machine: not created,
 * created, started, stopped, error.
 */
public abstract class VGDrmViewingSessionImpl implements VGDrmViewingSession {

	// Constants
	protected static final int VIEWING_SESSION_STATE_NOT_CREATED = 0;
	/**
	 * States run in this numeric order, 0 to 4. stateToString must list every one.
	 */
	protected static final int VIEWING_SESSION_STATE_CREATED = VIEWING_SESSION_STATE_NOT_CREATED + 1;
	protected static final int VIEWING_SESSION_STATE_STARTED = VIEWING_SESSION_STATE_CREATED + 1;
	protected static final int VIEWING_SESSION_STATE_STOPPED = VIEWING_SESSION_STATE_STARTED + 1;
	protected static final int VIEWING_SESSION_STATE_ERROR = VIEWING_SESSION_STATE_STOPPED + 1;

	// Members
	private static final String CLASS_NAME = VGDrmViewingSessionImpl.class.getSimpleName();
	protected long viewingSessionHandle = 0;
	private String localUrl = null;
	/**
	 * Volatile so a state change made on one thread is seen by checks on another.
	 */
	protected volatile int    state = VIEWING_SESSION_STATE_NOT_CREATED;
	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#startAsync()
	 */
	@Override
	public void startAsync() {

		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("startAsync called in bad state");
		}

		// A non-zero native result puts the session in error. Every later state check then throws.
		if (natStartAsync(viewingSessionHandle) != 0) {
			setViewingSessionState(VIEWING_SESSION_STATE_ERROR);
			return;
		}

		setViewingSessionState(VIEWING_SESSION_STATE_STARTED);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#stop()
	 */
	@Override
	public void stop() {

		if (state != VIEWING_SESSION_STATE_STARTED) {
			throwIllegalStateException("stop called in bad state");

		}

		// The handle is cleared only after the native stop, which still needs it, and after
		// removal from the manager.
		natStopViewingSession(viewingSessionHandle);
		setViewingSessionState(VIEWING_SESSION_STATE_STOPPED);
		VGDrmViewingSessionManager.getInstance(false).removeViewingSessionFromList(this);
		viewingSessionHandle = 0;
		localUrl = null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#getLocalURL()
	 */
	@Override
	public String getLocalURL() {

		if (state != VIEWING_SESSION_STATE_STARTED) {
			throwIllegalStateException("getLocalURL called in bad state");
		}

		// Only a non-null URL is cached. A null result is asked for again on the next call.
		if (localUrl != null) {
			return localUrl;
		}

		localUrl = natGetLocalUrl(viewingSessionHandle);
		return localUrl;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#equals(com.solvolia.vgdrm.api.media
	 * .VGDrmViewingSession)
	 */
	@Override
	public boolean equals(VGDrmViewingSession vgDrmViewingSession) {

		if (vgDrmViewingSession == null) {
			return false;
		}

		// Equality is by native handle only. The argument must be a VGDrmViewingSessionImpl.
		return (((VGDrmViewingSessionImpl) vgDrmViewingSession).viewingSessionHandle == viewingSessionHandle);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#setProtectionType(VGDrmProtectionType)
	 */
	@Override
	public void setProtectionType(VGDrmProtectionType vgDrmProtectionType) {

		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("setProtectionType called in bad state");
		}

		// Overrides the default protection type set at creation. vgDrmProtectionType must be
		// non-null.
		natSetProtectionType(viewingSessionHandle, vgDrmProtectionType.getValue());
	}

	/*
	 * Registers this viewing session with the viewing session manager.
	 */
	protected void setViewingSession() {

		VGDrmViewingSessionManager.getInstance(true).addViewingSessionToList(this);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#toString()
	 */
	@Override
	public String toString() {

		return "";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#clone()
	 */
	@Override
	public abstract VGDrmViewingSession clone();

	/**
	 * Get viewingSessionHandle
	 *
	 * @return viewingSessionHandle id value
	 */
	public long getHandle() {

		return viewingSessionHandle;
	}

	/**
	 * Set the viewing session state for sdk logic
	 *
	 * @param viewingSessionState
	 * 		The viewing session state.
	 */
	protected void setViewingSessionState(int viewingSessionState) {

		state = viewingSessionState;
	}

	/**
	 * Create viewing session, including creation of native viewing session, setting the viewing session in the viewing
	 * session manager, and setting all relevant fields
	 *
	 * @param viewingSessionType
	 * 		Viewing session type
	 * @param sourceType
	 * 		Source type value
	 */
	protected void createViewingSession(int viewingSessionType, int sourceType) {

		// A zero handle means creation failed. The session is then neither registered nor
		// protected, and it ends in error.
		viewingSessionHandle = natCreateViewingSession(viewingSessionType, sourceType);
		if (viewingSessionHandle != 0) {
			// Registered before the state becomes created, so the manager holds it before any
			// setter can run.
			setViewingSession();
			natSetProtectionType(viewingSessionHandle, VGDrmProtectionType.VGDRM_PROTECTION_TYPE_CISCO_DRM.getValue());

			setViewingSessionState(VIEWING_SESSION_STATE_CREATED);
			return;
		}

		setViewingSessionState(VIEWING_SESSION_STATE_ERROR);
	}

	/**
	 * Returns String interpretation of the current session state.
	 *
	 * @return The state.
	 */
	protected String stateToString() {

		if (state == VIEWING_SESSION_STATE_NOT_CREATED) {
			return "VIEWING_SESSION_STATE_NOT_CREATED";

		} else if (state == VIEWING_SESSION_STATE_CREATED) {
			return "VIEWING_SESSION_STATE_CREATED";

		} else if (state == VIEWING_SESSION_STATE_STARTED) {
			return "VIEWING_SESSION_STATE_STARTED";

		} else if (state == VIEWING_SESSION_STATE_STOPPED) {
			return "VIEWING_SESSION_STATE_STOPPED";

		} else if (state == VIEWING_SESSION_STATE_ERROR) {
			return "VIEWING_SESSION_STATE_ERROR";
		}

		return "";
	}

	/**
	 * Throws an illegal state exception
	 *
	 * @param message
	 * 		A informative message.
	 * @throws VGDrmIllegalStateException
	 */
	protected void throwIllegalStateException(String message) {
		// Appends the current state name, e.g. "stop called in bad state
		// VIEWING_SESSION_STATE_CREATED".
		message += " " + this.stateToString();
		// Always throws with code 0, so callers never run past a failed state check.
		throw new VGDrmIllegalStateException(0, message);

	}

	/**
	 * Stops the session without removing this VGDrmViewingSessionImpl from the manager list
	 *
	 */
	void stopWithoutRemovingSession() {
		// Same steps as stop, except the manager list keeps its entry for this session.
		if (state != VIEWING_SESSION_STATE_STARTED) {
			throwIllegalStateException("stopWithoutRemovingSession called in bad state");
		}

		natStopViewingSession(viewingSessionHandle);
		setViewingSessionState(VIEWING_SESSION_STATE_STOPPED);
		viewingSessionHandle = 0;
		localUrl = null;
	}

	protected native long natCreateViewingSession(int viewingSessionType, int sourceType);
	protected native String natGetLocalUrl(long viewingSessionHandle);
	protected native int natStartAsync(long viewingSessionHandle);
	protected native int natSetProtectionType(long viewingSessionHandle, int protectionType);
	protected native void natStopViewingSession(long viewingSessionHandle);

}
