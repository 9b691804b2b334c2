/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmDownloaderImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.download.VGDrmDownloaderImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A downloader's queue: an added request becomes a queued catalog asset, which the core's
 * download worker then fetches, reporting progress and state changes.
 */
@Implements(value = VGDrmDownloaderImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmDownloaderImpl {

    @Implementation
    protected int natAddDownloadRequest(long requestRecordId) {
        return VgcCore.get().addDownloadRequest(requestRecordId);
    }

    @Implementation
    protected int natCreateList(int sourceType, int startIndex, int nbAssets) {
        VgcCore core = VgcCore.get();
        return (int) core.createList(core.catalogIds(sourceType), startIndex, nbAssets);
    }

    @Implementation
    protected int natGetTotalOfDownloadRequests(int sourceType) {
        return VgcCore.get().catalogIds(sourceType).length;
    }
}
