/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmStreamViewingSessionImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.api.generic.VGDrmStatusCodes;
import com.solvolia.vgdrm.impl.media.VGDrmStreamViewingSessionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A stream viewing session: its URL, URL type and secure session, and the status of its last
 * network operation. The core keeps no programme guide, so no event info is available.
 */
@Implements(value = VGDrmStreamViewingSessionImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmStreamViewingSessionImpl extends ShadowVGDrmViewingSessionImpl {

    @Implementation
    protected int natSetUrlType(long VGDrmStreamViewingSessionHandle, int urlType) {
        return set(VGDrmStreamViewingSessionHandle, s -> s.urlType = urlType);
    }

    @Implementation
    protected int natSetUrl(long VGDrmStreamViewingSessionHandle, String url) {
        return set(VGDrmStreamViewingSessionHandle, s -> s.url = url);
    }

    @Implementation
    protected int natSetSecureSession(long VGDrmStreamViewingSessionHandle, long secureSessionHandle) {
        if (VgcCore.get().secureSession(secureSessionHandle) == null) {
            return VgcCore.WRONG_PARAMS;
        }
        return set(VGDrmStreamViewingSessionHandle, s -> s.secureSession = secureSessionHandle);
    }

    @Implementation
    protected void natGetLastNetworkStatus(long VGDrmStreamViewingSessionHandle, int[] status) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            VgcCore.Session s = core.session(VGDrmStreamViewingSessionHandle);
            if (s == null || status == null || status.length < 2) {
                return;
            }
            status[0] = s.lastStatus;
            status[1] = s.lastPayload;
        }
    }

    @Implementation
    protected int natGetEventInfo(long VGDrmStreamViewingSessionHandle, String[] eventDetails) {
        return VGDrmStatusCodes.VGDRM_EVENT_INFO_UNAVAILABLE;
    }
}
