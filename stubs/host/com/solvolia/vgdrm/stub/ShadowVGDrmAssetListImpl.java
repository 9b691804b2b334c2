/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmAssetListImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.generic.VGDrmAssetListImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A list of catalog assets taken when it was made; assets deleted since are skipped. */
@Implements(value = VGDrmAssetListImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmAssetListImpl {

    @Implementation
    protected long natNext(long listHandle) {
        return VgcCore.get().listNext(listHandle);
    }

    @Implementation
    protected int natSize(long listHandle) {
        return VgcCore.get().listSize(listHandle);
    }

    @Implementation
    protected void natDestroyList(long listHandle) {
        VgcCore.get().destroyList(listHandle);
    }
}
