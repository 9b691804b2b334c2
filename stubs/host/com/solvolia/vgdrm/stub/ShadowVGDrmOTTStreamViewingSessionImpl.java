/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmOTTStreamViewingSessionImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.media.VGDrmOTTStreamViewingSessionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The OTT fields of a stream viewing session, kept on the session. */
@Implements(value = VGDrmOTTStreamViewingSessionImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmOTTStreamViewingSessionImpl extends ShadowVGDrmStreamViewingSessionImpl {

    @Implementation
    protected int natSetContentId(long VGDrmStreamStreamViewingSessionImplHandle, String contentId) {
        return set(VGDrmStreamStreamViewingSessionImplHandle, s -> s.contentId = contentId);
    }

    @Implementation
    protected int natSetOfferPacket(long VGDrmStreamStreamViewingSessionImplHandle, String offerPacket) {
        return set(VGDrmStreamStreamViewingSessionImplHandle, s -> s.offerPacket = offerPacket);
    }

    @Implementation
    protected int natSetToken(long VGDrmStreamStreamViewingSessionImplHandle, String token) {
        return set(VGDrmStreamStreamViewingSessionImplHandle, s -> s.token = token);
    }

    @Implementation
    protected int natSetCDNManagerParameter(long VGDrmStreamStreamViewingSessionImplHandle, String paramString) {
        return set(VGDrmStreamStreamViewingSessionImplHandle, s -> s.cdnManagerParameter = paramString);
    }

    @Implementation
    protected int natSetVendorAuthorizationData(long VGDrmStreamStreamViewingSessionImplHandle, String paramString) {
        return set(VGDrmStreamStreamViewingSessionImplHandle, s -> s.vendorAuthorizationData = paramString);
    }

    @Implementation
    protected int natSetCDNParameter(long VGDrmStreamStreamViewingSessionImplHandle, String param) {
        return set(VGDrmStreamStreamViewingSessionImplHandle, s -> s.cdnParameter = param);
    }
}
