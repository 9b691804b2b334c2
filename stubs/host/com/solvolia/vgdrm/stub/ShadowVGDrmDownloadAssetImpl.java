/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmDownloadAssetImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.impl.download.VGDrmDownloadAssetImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A catalog asset's download: its state, how much has arrived and why it failed. */
@Implements(value = VGDrmDownloadAssetImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmDownloadAssetImpl extends ShadowVGDrmAssetImpl {

    @Implementation
    protected long natGetAvailableKBytes(long recordId) {
        VgcCore.Record r = asset(recordId);
        return r == null ? 0 : r.bytes / 1024;
    }

    @Implementation
    protected long natGetAvailableMilliSec(long recordId) {
        // Media time is not known to the core (see natGetDuration).
        return 0;
    }

    @Implementation
    protected int natGetDownloadState(long recordId) {
        VgcCore.Record r = asset(recordId);
        return r == null ? VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_INITIALIZING.getValue() : r.state;
    }

    @Implementation
    protected int natGetDownloadedFailureReason(long recordId) {
        VgcCore.Record r = asset(recordId);
        return r == null ? 0 : r.failureReason;
    }

    @Implementation
    protected int natGetDownloadedFailurePayload(long recordId) {
        VgcCore.Record r = asset(recordId);
        return r == null ? 0 : r.failurePayload;
    }
}
