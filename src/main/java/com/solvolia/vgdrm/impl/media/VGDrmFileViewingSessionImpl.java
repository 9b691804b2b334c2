/*
 * Binds a locally stored asset to a native viewing session created with the local source type and
 * session type 2. The asset can be set only while the session is in the created state, and its
 * record id is what reaches the native layer. Cloning yields a new object that shares the native
 * handle and the asset reference.
 */
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.media.VGDrmFileViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmViewingSession;
import com.solvolia.vgdrm.impl.generic.VGDrmAssetImpl;

/**
 *         Implementation class for local file viewing session
 *
 */
public final class VGDrmFileViewingSessionImpl extends VGDrmViewingSessionImpl implements VGDrmFileViewingSession {

	// Members
	private static final String CLASS_NAME = VGDrmFileViewingSessionImpl.class.getSimpleName();

	// Fields
	private VGDrmAsset asset;

	/**
	 * Constructor
	 */
	public VGDrmFileViewingSessionImpl() {

		// If native creation fails the state becomes error, so setAsset then throws.
		createViewingSession(2, VGDrmSourceType.VGDRM_SOURCE_TYPE_LOCAL.getValue());
	}

	/**
	 * Private constructor used for cloning
	 *
	 * @param viewingSessionHandle
	 */
	private VGDrmFileViewingSessionImpl(long viewingSessionHandle) {

		// Only the handle is copied, so the clone's state stays not-created and setAsset or
		// startAsync on it throws.
		this.viewingSessionHandle = viewingSessionHandle;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.solvolia.vgdrm.api.media.VGDrmFileViewingSession#setAsset(com.solvolia.vgdrm.api
	 * .generic.VGDrmAsset)
	 */
	@Override
	public final void setAsset(VGDrmAsset asset) {

		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("setAsset called in bad state");
		}

		// A null asset is ignored, and any asset set earlier stays in place.
		if (asset == null) {
			return;
		}

		natSetRecordId(viewingSessionHandle, ((VGDrmAssetImpl) asset).getRecordId());

		this.asset = asset;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.solvolia.vgdrm.api.media.VGDrmViewingSession#equals(com.solvolia.vgdrm.api.media
	 * .VGDrmViewingSession)
	 */
	public final boolean equals(VGDrmFileViewingSession fileViewingSession) {

		// Compares native handles through the base class, so a clone equals its source.
		return super.equals((VGDrmViewingSession) fileViewingSession);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#clone()
	 */
	@Override
	public final VGDrmViewingSession clone() {

		VGDrmFileViewingSessionImpl viewingSession = new VGDrmFileViewingSessionImpl(viewingSessionHandle);
		viewingSession.asset = asset;
		return viewingSession;
	}

    /*
     * (non-Javadoc)
     *
     * @see com.solvolia.vgdrm.api.media.VGDrmFileViewingSession#toString()
     */
    @Override
    public final String toString() {

        return "";
    }


	private native int  natSetRecordId(long sessionId, long recordId);

}
