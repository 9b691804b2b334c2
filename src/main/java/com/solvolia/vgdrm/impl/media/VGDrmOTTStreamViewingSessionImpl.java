/*
 * Configures an OTT viewing session over an HLS source before it starts. Each string setter
 * follows one pattern: it throws unless the session is still in the created state, replaces null
 * with an empty string, then passes the value to the native session by handle. setSourceId and
 * setToken forward to setContentId and setDrmToken, and clone wraps the same native handle in a
 * new object.
 */
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession;

/**
 *         Implementation class for OTT viewer session
 *
 */
public final class VGDrmOTTStreamViewingSessionImpl extends VGDrmStreamViewingSessionImpl implements VGDrmOTTStreamViewingSession {

	// Members
	private static final String CLASS_NAME = VGDrmOTTStreamViewingSessionImpl.class.getSimpleName();

	/**
	 * Constructor
	 *
	 * @param vgDrmStreamViewingSessionType
	 *            Viewing session type.
	 */
	public VGDrmOTTStreamViewingSessionImpl(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType vgDrmStreamViewingSessionType) {

		// The session type comes from the caller's enum, while the source type is fixed to HLS.
		createViewingSession(vgDrmStreamViewingSessionType.getValue(), VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
	}

	/**
	 * Constructor used for cloning
	 *
	 * @param viewingSessionHandle
	 */
	VGDrmOTTStreamViewingSessionImpl(long viewingSessionHandle) {

		super();
		// Only the handle is set, so the state stays not-created and every setter below throws on
		// the result.
		this.viewingSessionHandle = viewingSessionHandle;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession#setContentId(java.lang.
	 * String)
	 */
	@Override
	public final void setContentId(String sourceId) {

		// The state is checked before the null substitution, so a call after start throws even
		// when the argument is null.
		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("setContentId called in bad state");
		}

		// Null is sent as an empty string, so the native layer never receives null and cannot tell
		// the two apart.
		if (sourceId == null) {
			sourceId = "";
		}

		natSetContentId(viewingSessionHandle, sourceId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession#setSourceId(java.lang.
	 * String)
	 */
	@Override
	public final void setSourceId(String sourceId) {

		// This behaves exactly like setContentId, including its state check and null handling.
		setContentId(sourceId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession#setDrmOfferPacket(java.lang
	 * .String)
	 */
	@Override
	public final void setDrmOfferPacket(String drmOfferPacket) {

		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("setDrmOfferPacket called in bad state");
		}

		if (drmOfferPacket == null) {
			drmOfferPacket = "";
		}

		natSetOfferPacket(viewingSessionHandle, drmOfferPacket);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession#setDrmToken(java.lang.
	 * String)
	 */
	@Override
	public final void setDrmToken(String drmToken) {

		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("setDrmToken called in bad state");
		}

		if (drmToken == null) {
			drmToken = "";
		}

		natSetToken(viewingSessionHandle, drmToken);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession#setToken(java.lang.
	 * String)
	 */
	@Override
	public final void setToken(String token) {

		// Forwards to setDrmToken, so a null token is sent as an empty string.
		setDrmToken(token);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmViewingSession#clone()
	 */
	@Override
	public final VGDrmOTTStreamViewingSessionImpl clone() {

		// The returned object has its own not-created state, so only handle-based calls such as
		// equality work on it.
		return new VGDrmOTTStreamViewingSessionImpl(viewingSessionHandle);
	}

    @Override
    public final void setCDNManagerParameter(String param) {

        if (state != VIEWING_SESSION_STATE_CREATED) {
            throwIllegalStateException("setCDNManagerParameter called in bad state");
        }

        if (param == null) {
            param = "";
        }

        natSetCDNManagerParameter(viewingSessionHandle, param);

    }

    @Override
    public final void setVendorAuthorizationData(String param) {

        if (state != VIEWING_SESSION_STATE_CREATED) {
            throwIllegalStateException("setVendorAuthorizationData called in bad state");
        }

        if (param == null) {
            param = "";
        }

        natSetVendorAuthorizationData(viewingSessionHandle, param);

    }

    @Override
    public final void setCDNParameter(String param) {
    	
        if (state != VIEWING_SESSION_STATE_CREATED) {
        	throwIllegalStateException("setCDNParameter called in bad state");
        }
        
        if (param == null) {
        	param = "";
        }
        
        // Unlike the content-info session, which skips a null or empty CDN parameter, this setter
        // sends an empty string for null.
        natSetCDNParameter(viewingSessionHandle, param);
        
    }
    
	/**
	 * Each of these returns an int status that none of the setters above reads.
	 */
	private native int natSetContentId(long VGDrmStreamStreamViewingSessionImplHandle, String contentId);
	private native int natSetOfferPacket(long VGDrmStreamStreamViewingSessionImplHandle, String offerPacket);
	private native int natSetToken(long VGDrmStreamStreamViewingSessionImplHandle, String token);
    private native int natSetCDNManagerParameter(long VGDrmStreamStreamViewingSessionImplHandle, String paramString);
    private native int natSetVendorAuthorizationData(long VGDrmStreamStreamViewingSessionImplHandle, String paramString);
    private native int natSetCDNParameter(long VGDrmStreamStreamViewingSessionImplHandle, String param);

}
