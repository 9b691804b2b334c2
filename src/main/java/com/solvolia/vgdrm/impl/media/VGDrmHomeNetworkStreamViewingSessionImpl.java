/*
 * Creates a viewing session over a DLNA home-network source with a session type chosen by the
 * caller. A start position can be set before the session starts, and cloning wraps the same native
 * handle in a new object.
 */
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.media.VGDrmHomeNetworkStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession;

/**
 *         Implementation class for home network streaming viewer session
 *
 */
public final class VGDrmHomeNetworkStreamViewingSessionImpl extends VGDrmStreamViewingSessionImpl implements
		VGDrmHomeNetworkStreamViewingSession {

	// Members
	private static final String CLASS_NAME = VGDrmHomeNetworkStreamViewingSessionImpl.class.getSimpleName();

	/**
	 * Constructor
	 *
	 * @param vgDrmStreamViewingSessionType
	 *            Viewing session type.
	 */
	public VGDrmHomeNetworkStreamViewingSessionImpl(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType vgDrmStreamViewingSessionType) {

		// The enum's integer value becomes the native session type, while the source type is fixed
		// to DLNA.
		createViewingSession(vgDrmStreamViewingSessionType.getValue(),
				VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA.getValue());
	}

	/**
	 * Private constructor used for cloning
	 *
	 * @param viewingSessionHandle
	 */
	private VGDrmHomeNetworkStreamViewingSessionImpl(long viewingSessionHandle) {

		super();
		// The clone shares the native handle but not the state, which stays not-created, so
		// setStartPos on it throws.
		this.viewingSessionHandle = viewingSessionHandle;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.solvolia.vgdrm.api.media.VGDrmHomeNetworkStreamViewingSession#setStartPos(int)
	 */
	@Override
	public final void setStartPos(int startPos) {

		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("setURL called in bad state");
		}

		// The position goes to the native session as given, with no range check.
		natSetStartPos(viewingSessionHandle, startPos);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#clone()
	 */
	@Override
	public final VGDrmHomeNetworkStreamViewingSessionImpl clone() {

		return new VGDrmHomeNetworkStreamViewingSessionImpl(viewingSessionHandle);
	}

	private native int natSetStartPos(long sessionId, int startPos);
}
