/*
 * Tells the downloaded-files manager's listeners that the scan is complete. It logs the listener
 * count, then passes the registry a CallbackNotifier built from this runnable and that same
 * registry.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadedFilesManager;

public final class ScanCompleteNotifier implements Runnable {
    private DownloadedFilesManager manager;

    public ScanCompleteNotifier(DownloadedFilesManager downloadedFilesManager) {
        this.manager = downloadedFilesManager;
    }

    @Override
    public final void run() {
        DownloadedFilesManager.getLogger(this.manager).info("DownloadedFilesManager",
                "Notifying " + DownloadedFilesManager.getListeners(
                        this.manager).size() + " DownloadedFilesManagerListeners that scan is complete");
        DownloadedFilesManager.getListeners(this.manager).dispatch(new CallbackNotifier(this, DownloadedFilesManager.getListeners(this.manager)));
    }
}
