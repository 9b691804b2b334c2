/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the native
 * of VGDrmLocalCatalogImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.generic.VGDrmLocalCatalogImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The local catalog is there while the core is initialized. */
@Implements(value = VGDrmLocalCatalogImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmLocalCatalogImpl extends ShadowVGDrmCatalogImpl {

    @Implementation
    protected static long natGetLocalAssetCatalog() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            return core.initialized ? VgcCore.CATALOG_HANDLE : 0;
        }
    }
}
