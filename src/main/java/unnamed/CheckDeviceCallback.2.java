package unnamed;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.importing.ImportPollingService;

final class CheckDeviceCallback implements NomadCheckCallback {

    private CheckDeviceTask task;

    CheckDeviceCallback(CheckDeviceTask task) {
        this.task = task;
    }

    @Override
    public final void onLanNomadFound() {

        if (QewEngine.getInstance() != null) {
            String deviceOwner = QewEngine.getInstance().getDeviceOwner();

            // A null or empty owner counts as no owner.
            if (deviceOwner != null && !deviceOwner.equalsIgnoreCase("")) {
                if (!QewEngine.getInstance().isImportPollingRunning()) {
                    ImportPollingService.enablePolling();
                }
                if (!AllContentManager.getInstance().loaded) {
                    AllContentManager.getInstance().setEnabled(true);
                } else {
                    AllContentManager.getInstance();
                    QewEngine.getInstance().isImportPollingIdle();
                }
            } else {
                boolean mayStartDrmAgent = true;

                // A connected device on an unactivated app blocks starting the DRM agent.
                if (task.statusStore.network.device.connected && !AppSettings.isActivated()) {
                    mayStartDrmAgent = false;
                }

                if (task.eventSink.network.connected && mayStartDrmAgent) {
                    task.logger.info("CheckDeviceTaskonLanNomadFound: need to start DRM Agent.");
                    DirectvService service = DirectvService.getInstance();
                    new CodeSignVerifyTask(task.deviceCallback, service.logger, QewEngine.getInstance(), service.networkManager).executeTask();
                }
            }

            // The dongle-check-pending state is cleared on both branches. Nothing happens when the
            // engine instance is null.
            task.errorSink.clearDongleCheckPending();
        }
    }

    @Override
    public final void onRemoteNomadFound() {
        if (QewEngine.getInstance() != null) {
            String deviceOwner = QewEngine.getInstance().getDeviceOwner();

            if (deviceOwner != null && !deviceOwner.equalsIgnoreCase("")) {
                if (!QewEngine.getInstance().isImportPollingRunning()) {
                    ImportPollingService.enablePolling();
                }
                if (!AllContentManager.getInstance().loaded) {
                    AllContentManager.getInstance().setEnabled(true);
                } else {
                    AllContentManager.getInstance();
                    QewEngine.getInstance().isImportPollingIdle();
                }
            } else {
                boolean mayStartDrmAgent = true;

                if (task.statusStore.network.device.connected && !AppSettings.isActivated()) {
                    mayStartDrmAgent = false;
                }

                if (task.eventSink.network.connected && mayStartDrmAgent) {
                    task.logger.info("CheckDeviceTaskonRemoteNomadFound: need to start DRM Agent.");
                    DirectvService service = DirectvService.getInstance();
                    new CodeSignVerifyTask(task.deviceCallback, service.logger, QewEngine.getInstance(), service.networkManager).executeTask();
                }
            }

            task.errorSink.clearDongleCheckPending();
        }
    }

    @Override
    public final void onDongleCheckNeeded() {
        // The needsDongleCheck flag is set before the offline notifier is posted to the engine
        // handler.
        task.errorSink.needsDongleCheck = true;
        QewEngine.getInstance().handler.post(new OfflineNotifier(task.errorSink));
    }

}
