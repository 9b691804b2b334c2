/*
 * Shared base for streaming viewing sessions. It adds URL, URL type and secure-session setters,
 * which the native layer accepts only while the session is in the created state, plus queries for
 * the last network status and the current event details. Subclasses create the native session, and
 * this class only passes values through the handle they produced.
 */
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.generic.VGDrmURLType;
import com.solvolia.vgdrm.api.media.VGDrmEventInfo;
import com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.impl.security.VGDrmSecureSessionImpl;

public abstract class VGDrmStreamViewingSessionImpl extends VGDrmViewingSessionImpl implements VGDrmStreamViewingSession {

	// Members
	private static final String CLASS_NAME = VGDrmStreamViewingSessionImpl.class.getSimpleName();

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession#setURLType(VGDrmURLType)
	 */
	@Override
	public void setURLType(VGDrmURLType urlType) {

		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("setURLType called in bad state");
		}

		natSetUrlType(viewingSessionHandle, urlType.getValue());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession#setURL(java.lang.String)
	 */
	@Override
	public void setURL(String url) {

		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("setURL called in bad state");
		}

		// Null is sent as an empty string, as in the OTT setters.
		if (url == null) {
			url = "";
		}

		natSetUrl(viewingSessionHandle, url);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession#setSecureSession(com.solvolia.
	 * vgdrm.api.security.VGDrmSecureSession)
	 */
	@Override
	public void setSecureSession(VGDrmSecureSession secureSession) {

		if (state != VIEWING_SESSION_STATE_CREATED) {
			throwIllegalStateException("setSecureSession called in bad state");
		}

		// A null secure session is ignored; otherwise only its native handle is passed, which
		// requires a VGDrmSecureSessionImpl.
		if (secureSession == null) {
			return;
		}

		natSetSecureSession(viewingSessionHandle, ((VGDrmSecureSessionImpl) secureSession).getHandle());
	}

	/**
	 *
	 *
	 * @return last network status pair as filled in by the native layer.
	 */

	@Override
	public int[] getLastNetworkStatus() {

		// The native call fills both slots in place, and any slot it leaves untouched reads 0.
		int[] status = new int[2];
		natGetLastNetworkStatus(viewingSessionHandle, status);
		return status;
	}

	@Override
	public String toString() {

		return "";
	}

    /*
     * Returns the current event details, or null when the native layer reports no event data.
     */

    public VGDrmEventInfo getEventInfo() {



        VGDrmEventInfoImpl eventInfo = null;

        // The native call fills the four slots, which are read below as event id, channel id,
        // start time and end time.
        String[] eventDetails = new String[4];

        int ret = natGetEventInfo(viewingSessionHandle, eventDetails);

        // Only this one return code yields null; any other code builds an event from whatever
        // strings the array holds, which may include nulls.
        if (ret != -32505336) {

            eventInfo = new VGDrmEventInfoImpl(this);
            eventInfo.setEventId(eventDetails[0]);
            eventInfo.setChannelId(eventDetails[1]);
            eventInfo.setStartTime(eventDetails[2]);
            eventInfo.setEndTime(eventDetails[3]);

        }

        return eventInfo;
    }



    /**
     * Every native call takes the handle set by the subclass's createViewingSession, and that
     * handle is 0 after stop.
     */
    private native int natSetUrlType(long VGDrmStreamViewingSessionHandle, int urlType);
	private native int natSetUrl(long VGDrmStreamViewingSessionHandle, String url);
	private native int natSetSecureSession(long VGDrmStreamViewingSessionHandle, long secureSessionHandle);
	private native void natGetLastNetworkStatus(long VGDrmStreamViewingSessionHandle, int[] status);

    private native int natGetEventInfo(long VGDrmStreamViewingSessionHandle, String[] eventDetails);

}
