/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the native
 * of VGDrmHomeNetworkStreamViewingSessionImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.media.VGDrmHomeNetworkStreamViewingSessionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A home network stream viewing session's start position, kept on the session. */
@Implements(value = VGDrmHomeNetworkStreamViewingSessionImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmHomeNetworkStreamViewingSessionImpl extends ShadowVGDrmStreamViewingSessionImpl {

    @Implementation
    protected int natSetStartPos(long sessionId, int startPos) {
        if (startPos < 0) {
            return VgcCore.WRONG_PARAMS;
        }
        return set(sessionId, s -> s.startPos = startPos);
    }
}
