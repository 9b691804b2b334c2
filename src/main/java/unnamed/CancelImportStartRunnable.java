/*
 * Announces that an import cancellation is about to start. run logs the media id and dispatches a
 * CancelImportListenerNotifier over the manager's listener registry, which calls setLabel on each
 * listener.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class CancelImportStartRunnable implements Runnable {
    private ImportDownloadManager manager;
    final String mediaId;

    public CancelImportStartRunnable(ImportDownloadManager importDownloadManager, String s) {
        this.manager = importDownloadManager;
        this.mediaId = s;
    }

    @Override
    public final void run() {
        LogUtil.verbose(this.manager.getClass().getSimpleName(),
                "notifying listeners that cancel import media call is about to start for mediaId " + this.mediaId);
        // The registry is fetched twice: once here to bind the notifier and once below to dispatch
        // it.
        CancelImportListenerNotifier importListenerNotifier = new CancelImportListenerNotifier(this,
                ImportDownloadManager.getListeners(this.manager));
        ImportDownloadManager.getListeners(this.manager).dispatch(importListenerNotifier);
    }
}
