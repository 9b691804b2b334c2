/*
 * Reports that cancelling an import succeeded for one series. It logs the series name and
 * dispatches an ImportStatusCallback, built around this runnable, to the import download manager's
 * listeners.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class ImportCancelRunnable implements Runnable {

    private ImportDownloadManager manager;
    /**
     * Package-visible and final, so code holding this runnable can read the series name.
     */
    final String seriesName;

    public ImportCancelRunnable(ImportDownloadManager downloadManager, String seriesName) {
        this.manager = downloadManager;
        this.seriesName = seriesName;
    }

    @Override
    public final void run() {
        LogUtil.verbose(manager.getClass().getSimpleName(), "notifying listeners that cancelling import succeeded for series " + seriesName);
        ImportDownloadManager.getListeners(manager).dispatch(new ImportStatusCallback(this, ImportDownloadManager.getListeners(manager)));
    }
}
