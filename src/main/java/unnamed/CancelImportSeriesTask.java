/*
 * Runnable that logs a cancel notice for its series id and then dispatches a CancelImportEvent
 * over the download manager's listener registry. Each ImportController that the dispatch reaches
 * has stop called; the series id is used only in the log.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class CancelImportSeriesTask implements Runnable {
    private ImportDownloadManager manager;
    private String seriesId;

    public CancelImportSeriesTask(ImportDownloadManager importDownloadManager, String str) {
        this.manager = importDownloadManager;
        this.seriesId = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LogUtil.verbose(this.manager.getClass().getSimpleName(), "notifying listeners that cancel import series call is about to start for series " + this.seriesId);
        ImportDownloadManager.getListeners(this.manager).dispatch(new CancelImportEvent(this, ImportDownloadManager.getListeners(this.manager)));
    }
}
