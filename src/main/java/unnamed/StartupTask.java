/*
 * Startup thread for the engine. It enables import polling, then starts a PGWS processing thread
 * on the engine's DirectvService and then the download queue, in that order. Once all three are
 * started it renames itself "Background task".
 */
package unnamed;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.importing.ImportPollingService;

final class StartupTask extends NamedThread {
    private QewEngineManager owner;
    StartupTask(QewEngineManager qewEngine, String str) {

        super(str);
        owner = qewEngine;
    }

    @Override
    public final void runTask() {

        QewEngineManager.getInstance();

        ImportPollingService.enablePolling();

        QewEngineManager engine = owner;

        DirectvService directvService = engine.directvService;

        // A separate thread named "ProcessPGWSRequests" is started, so this task does not wait on
        // its work.
        new PgwsProcessingThread(directvService, "ProcessPGWSRequests").start();

        final QewEngineManager qewEngine = owner;

        qewEngine.downloadService.startQueue();

        // The rename happens only after every startup step has been issued.
        Thread.currentThread().setName("Background task");
    }
}
