/*
 * Reports the result of an import polling task and starts polling work once the polling service
 * connects. onOpen marks the task succeeded and sets its scan state to done. onFailure marks it
 * failed, passes the message on as a load error, and then sets the state to failed. onClose does
 * nothing.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.importing.ImportPollingService;

/**
 * Status callback for an import polling task.
 */
public final class ImportPollingCallback implements StatusCallback, ImportPollingService.PollingCallback {

    /** The import polling task. */
    private ImportPollingService.PollingTask importTask;

    private ImportDownloadManager manager;

    /**
     * Creates the callback for an import polling task.
     * 
     * @param task
     *            the import polling task.
     */
    public ImportPollingCallback(final ImportPollingService.PollingTask task) {
        this.importTask = task;
    }

    /**
     * Leaves importTask unset, so onOpen and onFailure need an instance built with a task.
     */
    public ImportPollingCallback(ImportDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onOpen() {
        this.importTask.succeeded = true;
        ImportPollingService.PollingTask.setScanState(importTask, ImportPollingService.ScanState.STATE_DONE);
    }

    @Override
    public void onFailure(final String aMessage) {
        this.importTask.succeeded = false;
        AllContentManager.getInstance().notifyLoadError(aMessage);
        ImportPollingService.PollingTask.setScanState(importTask, ImportPollingService.ScanState.STATE_FAILED);
    }

    @Override
    public void onClose() {

    }

    @Override
    public final void onServiceConnected(ImportPollingService service) {

        ImportDownloadManager importManager = ImportDownloadManager.getInstance();
        // Uses the shared download manager instance and posts the polling task to its engine
        // handler, rather than running it inside this callback.
        importManager.qewEngine.handler.post(new ImportPollingTask(importManager, service));

    }

}
