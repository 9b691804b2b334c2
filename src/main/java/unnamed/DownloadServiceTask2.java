package unnamed;

import com.syvovex.qew.engine.download.DownloadService;

/**
 * Runs the download service shutdown on its own named thread instead of the caller's.
 */
public final class DownloadServiceTask2 extends NamedThread {
    private DownloadService service;

    /**
     * Creates a task to shut down the download service
     * @param downloadService the download service
     */
    public DownloadServiceTask2(DownloadService downloadService, String threadName) {
        super(threadName);
        this.service = downloadService;
    }

    @Override
    public final void runTask() {
        DownloadService.shutdown(DownloadServiceTask2.this.service);
    }
}
