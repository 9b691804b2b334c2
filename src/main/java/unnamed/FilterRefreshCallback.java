/*
 * Drives the loading screen after a filter refresh reports back through the downloaded-files
 * manager. onError is the completion path: with the download service bound, it swaps the state
 * holder's auto-download listener for a new DownloadCallback3 and starts auto download for the
 * held device and launch values. onSuccess logs a failure and sets all screens to state 1. Both
 * remove this callback from the downloaded-files manager, and onCancel does nothing.
 */
package unnamed;

import com.syvovex.qew.engine.download.AutoDownloadManager;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.ui.LoadingScreen;

public final class FilterRefreshCallback implements StatusCallback2 {
    final LoadingScreen.ScreenStateHolder loadingState;

    public FilterRefreshCallback(LoadingScreen.ScreenStateHolder screenState) {
        this.loadingState = screenState;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError() {
        //after filter refresh completion, move on to checking the auto download service
        LogUtil.info(this.getClass().getSimpleName(), "filter refresh done, getting auto download list...");
        // An unbound service skips the auto-download step, but the callback is still removed at
        // the end.
        if (!loadingState.downloadManager.isBound()) {
            LogUtil.error(this.getClass().getSimpleName(), "download service was not bound in time to spawn auto download check task");
        } else {
            //check auto download service
            if (loadingState.deviceListener != null) {
                AutoDownloadManager.getInstance().removeListener(loadingState.deviceListener);
            }
            loadingState.deviceListener = new DownloadCallback3(this);
            AutoDownloadManager.getInstance().addListener(loadingState.deviceListener);
            AutoDownloadManager.getInstance().startAutoDownload(loadingState.device, loadingState.launch);
        }
        DownloadedFilesManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public final void onSuccess() {
        LogUtil.info(String.valueOf(this), "Filter refresh failed");
        this.loadingState.setAllScreensState2(1);
        DownloadedFilesManager.getInstance().removeDownloadListener(this);
    }
}
