/*
 * Reports a failed import cancellation. run logs the media id, then builds a CancelFailedNotifier
 * bound to the manager's listener registry and dispatches it, so each registered ImportController
 * receives setError with this id.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class CancelImportFailedRunnable implements Runnable {
    private ImportDownloadManager manager;
    /**
     * Package-visible so the notifier can read it while it is invoked.
     */
    final String mediaId;

    public CancelImportFailedRunnable(ImportDownloadManager importDownloadManager, String mediaId1) {
        this.manager = importDownloadManager;
        this.mediaId = mediaId1;
    }

    @Override
    public final void run() {
        LogUtil.verbose(this.manager.getClass().getSimpleName(),
                "notifying listeners that cancelling import media failed for mediaId " + this.mediaId);
        CancelFailedNotifier cancelFailedNotifier = new CancelFailedNotifier(this,
                ImportDownloadManager.getListeners(this.manager));
        ImportDownloadManager.getListeners(this.manager).dispatch(
                cancelFailedNotifier);
    }
}
