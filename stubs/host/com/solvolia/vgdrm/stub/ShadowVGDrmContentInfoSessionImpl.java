/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmContentInfoSessionImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.media.VGDrmContentInfoSessionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A content info session: what it queries. Starting it reads the HLS playlist at its URL and
 * reports VGDRM_STATUS_CONTENT_INFO_READY once the tracks and bitrates are known.
 */
@Implements(value = VGDrmContentInfoSessionImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmContentInfoSessionImpl extends ShadowVGDrmViewingSessionImpl {

    @Implementation
    protected int natSetContentId(long sessionId, String contentId) {
        return set(sessionId, s -> s.contentId = contentId);
    }

    @Implementation
    protected int natSetCDNParameter(long sessionId, String cdnParam) {
        return set(sessionId, s -> s.cdnParameter = cdnParam);
    }

    @Implementation
    protected int natSetUrl(long sessionId, String url) {
        return set(sessionId, s -> s.url = url);
    }

    @Implementation
    protected int natSetUrlType(long sessionId, int urlType) {
        return set(sessionId, s -> s.urlType = urlType);
    }
}
