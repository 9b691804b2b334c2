/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the native
 * of VGDrmFileViewingSessionImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.api.generic.VGDrmStatusCodes;
import com.solvolia.vgdrm.impl.media.VGDrmFileViewingSessionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A file viewing session plays the downloaded file of the catalog asset it names. */
@Implements(value = VGDrmFileViewingSessionImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmFileViewingSessionImpl extends ShadowVGDrmViewingSessionImpl {

    @Implementation
    protected int natSetRecordId(long sessionId, long recordId) {
        if (VgcCore.get().asset(recordId) == null) {
            return VGDrmStatusCodes.VGDRM_STATUS_ASSET_NOT_FOUND;
        }
        return set(sessionId, s -> s.recordId = recordId);
    }
}
