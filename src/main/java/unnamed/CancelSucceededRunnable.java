/*
 * Announces a successful import cancellation. run logs at info level through the manager's own
 * logger rather than LogUtil, then dispatches a CancelSucceededNotifier so each listener gets
 * setTitle2 with the media id.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class CancelSucceededRunnable implements Runnable {
    private ImportDownloadManager manager;
    /**
     * Package-visible so the notifier can read it while it is invoked.
     */
    final String mediaId;

    public CancelSucceededRunnable(ImportDownloadManager importDownloadManager, String mediaId1) {
        this.manager = importDownloadManager;
        this.mediaId = mediaId1;
    }

    @Override
    public final void run() {
        ImportDownloadManager.getLogger(this.manager).info("[ImportDownloadManager]notifying listeners that cancelling import succeeded for mediaId " + this.mediaId);
        CancelSucceededNotifier cancelSucceededNotifier = new CancelSucceededNotifier(this,
                ImportDownloadManager.getListeners(this.manager));
        ImportDownloadManager.getListeners(this.manager).dispatch(
                cancelSucceededNotifier);
    }
}
