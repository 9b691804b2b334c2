/*
 * Callback that removes the polling task's scan listener from the downloaded-files manager, then
 * sets that task's poll state to scan timeout.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportPollingService;

public final class DownloadCompleteListener implements Callback2 {
    private ImportPollingService.PollingTask context;

    public DownloadCompleteListener(ImportPollingService.PollingTask pollingTask) {
        this.context = pollingTask;
    }

    @Override
    public final void invoke() {
        DownloadedFilesManager.getInstance().removeObserver((Callback2) ImportPollingService.PollingTask.getScanListener(this.context));
        ImportPollingService.PollingTask.setPollState(this.context, ImportPollingService.PollingState.STATE_SCAN_TIMEOUT);
    }
}
