/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the native
 * of VGDrmHomeNetworkDownloadRequestImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.download.VGDrmHomeNetworkDownloadRequestImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A home network download request names its secure session; the download comes from its peer. */
@Implements(value = VGDrmHomeNetworkDownloadRequestImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmHomeNetworkDownloadRequestImpl extends ShadowVGDrmRequestImpl {

    @Implementation
    protected int natSetSecureSession(long recordId, long secureSessionNativeHandle) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            VgcCore.Record r = core.record(recordId);
            if (r == null || core.secureSession(secureSessionNativeHandle) == null) {
                return VgcCore.WRONG_PARAMS;
            }
            r.secureSession = secureSessionNativeHandle;
        }
        return VgcCore.OK;
    }
}
