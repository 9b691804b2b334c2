/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmCatalogImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.generic.VGDrmCatalogImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The core's catalog: the assets that downloads created, looked up by record id, listed by page
 * (page numbers from 0) and deleted with their files.
 */
@Implements(value = VGDrmCatalogImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmCatalogImpl {

    @Implementation
    protected long natGetAssetByRecordId(long catalogHandle, long recordId) {
        return VgcCore.get().asset(recordId) == null ? 0 : recordId;
    }

    @Implementation
    protected int natDeleteAsset(long catalogHandle, long recordId) {
        return VgcCore.get().deleteAsset(recordId);
    }

    @Implementation
    protected int natDeleteAllAssets(long catalogHandle) {
        return VgcCore.get().deleteAllAssets();
    }

    @Implementation
    protected long natCreateList(long catalogHandle, int page, int page_size) {
        VgcCore core = VgcCore.get();
        int start = page_size <= 0 ? 0 : page * page_size;
        return core.createList(core.catalogIds(-1), start, page_size);
    }

    @Implementation
    protected int natGetTotalOfAssets(long catalogHandle) {
        return VgcCore.get().catalogIds(-1).length;
    }

    @Implementation
    protected void natDestroyCatalog(long nativeCatalogHandle) {
        // The catalog lives as long as the core; a wrapper going away frees nothing.
    }
}
