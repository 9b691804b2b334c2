/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmOTTDownloaderImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.download.VGDrmOTTDownloaderImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The OTT downloader's switches (download enabled, cellular and streaming allowed until the app
 * says otherwise) and its per-asset controls: pause, resume and queue order.
 */
@Implements(value = VGDrmOTTDownloaderImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmOTTDownloaderImpl extends ShadowVGDrmDownloaderImpl {

    @Implementation
    protected boolean natIsDownloadEnabled(int sourceType) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            return !core.disabledSources.contains(sourceType);
        }
    }

    @Implementation
    protected boolean natIsDownloadOnCellularAllowed(int sourceType) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            return !core.cellularForbiddenSources.contains(sourceType);
        }
    }

    @Implementation
    protected boolean natIsDownloadWhileStreamingAllowed(int sourceType) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            return !core.streamingForbiddenSources.contains(sourceType);
        }
    }

    @Implementation
    protected int natDecreaseDownloadPriority(long downloadRequestId) {
        return VgcCore.get().move(downloadRequestId, 1);
    }

    @Implementation
    protected int natDisableDownload(int sourceType) {
        VgcCore core = VgcCore.get();
        return core.setSourceFlag(core.disabledSources, sourceType, true);
    }

    @Implementation
    protected int natEnableDownload(int sourceType) {
        VgcCore core = VgcCore.get();
        return core.setSourceFlag(core.disabledSources, sourceType, false);
    }

    @Implementation
    protected int natIncreaseDownloadPriority(long downloadRequestId) {
        return VgcCore.get().move(downloadRequestId, -1);
    }

    @Implementation
    protected int natPauseAssetDownload(long downloadRequestId) {
        return VgcCore.get().pause(downloadRequestId);
    }

    @Implementation
    protected int natResumeAssetDownload(long downloadRequestId) {
        return VgcCore.get().resume(downloadRequestId);
    }

    @Implementation
    protected int natSetHighestDownloadPriority(long downloadRequestId) {
        return VgcCore.get().move(downloadRequestId, 0);
    }

    @Implementation
    protected int natAllowDownloadOnCellular(int sourceType) {
        VgcCore core = VgcCore.get();
        return core.setSourceFlag(core.cellularForbiddenSources, sourceType, false);
    }

    @Implementation
    protected int natForbidDownloadOnCellular(int sourceType) {
        VgcCore core = VgcCore.get();
        return core.setSourceFlag(core.cellularForbiddenSources, sourceType, true);
    }

    @Implementation
    protected int natAllowDownloadWhileStreaming(int sourceType) {
        VgcCore core = VgcCore.get();
        return core.setSourceFlag(core.streamingForbiddenSources, sourceType, false);
    }

    @Implementation
    protected int natForbidDownloadWhileStreaming(int sourceType) {
        VgcCore core = VgcCore.get();
        return core.setSourceFlag(core.streamingForbiddenSources, sourceType, true);
    }
}
