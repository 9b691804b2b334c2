package unnamed;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.importing.ImportPollingService;

final class StartupTask extends NamedTask {
    private QewEngine owner;
    StartupTask(QewEngine qewEngine, String str) {

        super(str);
        owner = qewEngine;
    }

    /**
     * Statics are initialized before polling and the request thread start. Downloads resume last,
     * after which the running thread is renamed.
     */
    @Override
    public final void runTask() {

        QewEngine.initializeStatics();

        ImportPollingService.enablePolling();

        QewEngine engine = owner;

        DirectvService directvService = engine.directvService;

        new PgwsProcessingThread(directvService, "ProcessPGWSRequests").start();

        final QewEngine qewEngine = owner;

        qewEngine.downloadService.resumeDownloads();

        Thread.currentThread().setName("Background task");
    }
}
