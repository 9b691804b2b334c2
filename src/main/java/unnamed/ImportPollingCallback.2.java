package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.importing.ImportPollingService;

public final class ImportPollingCallback implements ImportPollingService.PollingCallback {

    private ImportDownloadManager manager;

    public ImportPollingCallback(ImportDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPoll(ImportPollingService service) {

        ImportDownloadManager importManager = ImportDownloadManager.getInstance();
        importManager.qewEngine.handler.post(new ImportPollingTask(importManager, service));

    }

}
