/*
 * Runs a query-only viewing session over an HLS source so a caller can read audio, subtitle and
 * bitrate details of content. The constructor creates the native session, and the request copies
 * its URL, URL type, asset id and CDN parameter into it while the session is still in the created
 * state. getContentInfo builds its result from the native handle on first use and caches it until
 * stop.
 */
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.generic.VGDrmURLType;
import com.solvolia.vgdrm.api.media.VGDrmContentInfo;
import com.solvolia.vgdrm.api.media.VGDrmContentInfoRequest;
import com.solvolia.vgdrm.api.media.VGDrmContentInfoSession;
import com.solvolia.vgdrm.api.media.VGDrmViewingSession;

public class VGDrmContentInfoSessionImpl extends VGDrmViewingSessionImpl implements VGDrmContentInfoSession {

    private static final String CLASS_NAME = VGDrmContentInfoSessionImpl.class.getSimpleName();

    private int STREAM_TYPE_QUERY = 3;

    /**
     * Cached result of getContentInfo, null until the first read and cleared again by stop.
     */
    private VGDrmContentInfo contentInfo = null;


    public VGDrmContentInfoSessionImpl() {
        createViewingSession(STREAM_TYPE_QUERY, VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }

    /**
     * Sets the content info request
     *
     * @param request   A VGDrmContentInfoRequest object.
     *
     * @see  VGDrmContentInfoSession#setContentInfoRequest(VGDrmContentInfoRequest)
     *
     * @throws VGDrmIllegalStateException
     */

    @Override
    public void setContentInfoRequest(VGDrmContentInfoRequest request) {

        // Request values reach the native session only before it starts; in any other state this
        // throws, with the state name appended.
        if (state != VIEWING_SESSION_STATE_CREATED) {
            throwIllegalStateException("startAsync called in bad state");
        }

        // The cast means only VGDrmContentInfoRequestImpl requests are accepted; any other
        // implementation throws ClassCastException.
        String tmp = ((VGDrmContentInfoRequestImpl)request).requestUrl;
        // A null or empty URL, asset id or CDN parameter is skipped, whereas the URL type is
        // always sent.
        if (tmp != null && tmp.length() > 0 ) {
            natSetUrl(viewingSessionHandle, tmp);
        }

        VGDrmURLType type = ((VGDrmContentInfoRequestImpl)request).requestUrlType;
        natSetUrlType(viewingSessionHandle, type.getValue());

        tmp = ((VGDrmContentInfoRequestImpl)request).requestAssetId;
        if (tmp != null && tmp.length() > 0) {
            natSetContentId(viewingSessionHandle, tmp);
        }

        tmp = ((VGDrmContentInfoRequestImpl)request).requestCDNParameter;
        if (tmp != null && tmp.length() > 0) {
            natSetCDNParameter(viewingSessionHandle, tmp);
        }

    }

    @Override
    public void startAsync() {
        super.startAsync();
    }

    @Override
    public void stop() {
        super.stop();
        contentInfo = null;
    }

    @Override
    public VGDrmContentInfo getContentInfo() {
        // The object is built on the first call only, and later calls return the same object until
        // stop.
        if ( contentInfo == null ) {
            contentInfo = new VGDrmContentInfoImpl();
            ((VGDrmContentInfoImpl)contentInfo).populateSelf(viewingSessionHandle);
        }
        return contentInfo;
    }

    @Override
    public boolean equals(VGDrmContentInfoSession contentInfoSession) {

        if (contentInfoSession == null) {
            return false;
        }

        // Two sessions are equal when they share a native handle, even if they are different
        // objects.
        return ((VGDrmContentInfoSessionImpl)contentInfoSession).viewingSessionHandle == viewingSessionHandle;
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public VGDrmViewingSession clone() {
        return null;
    }

    private native int natSetContentId(long sessionId, String contentId);
    private native int natSetCDNParameter(long sessionId, String cdnParam);
    private native int natSetUrl(long sessionId, String url);
    private native int natSetUrlType(long sessionId, int urlType);

}
