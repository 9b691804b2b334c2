/*
 * Receives the results of a device check run for a CheckDeviceTask. When a device is found locally
 * or remotely and an owner is known, it makes sure import polling runs and that content is loaded
 * or refreshed. With no owner it may start CodeSignVerifyTask. Either kind of finding clears the
 * task's pending dongle check; going offline marks a check as needed. owner and task always refer
 * to the same CheckDeviceTask.
 */
package unnamed;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.importing.ImportPollingService;

final class CheckDeviceCallback extends AbstractResultReporter implements NomadCheckCallback {
   private CheckDeviceTask owner;

   private CheckDeviceTask task;

   CheckDeviceCallback(CheckDeviceTask owner) {
      super();
      this.owner = owner;
      this.task = owner;
   }

   /**
    * On success this clears the dongle check, starts import polling if it is not already running,
    * and enables content loading if content is not yet loaded, or reloads it if it is.
    */
   @Override
   public final void reportSuccess() {
      super.reportSuccess();
      this.owner.errorSink.checkDongleConnection(false);
      QewEngineManager.getInstance();
      if(!QewEngineManager.isPollingEnabled()) {
         QewEngineManager.getInstance();
         ImportPollingService.enablePolling();
      }

      // Content is enabled on its first load; after that, a success only triggers a refresh.
      if(!AllContentManager.getInstance().loaded) {
         AllContentManager.getInstance().setEnabled(true);
      } else {
         AllContentManager.getInstance();
         QewEngineManager.getInstance();
         QewEngineManager.refreshContent();
      }

   }

   @Override
   public final void reportFailure(String message) {
      super.reportFailure(message);
   }

   @Override
   public final void onLanNomadFound() {

      // When no engine manager instance exists, nothing happens, not even clearing the pending
      // dongle check.
      if(QewEngineManager.getInstance() != null) {
         String deviceOwner = QewEngineManager.getInstance().getDeviceOwner();

         // A null owner or an empty string both count as no owner. Comparing with "" while
         // ignoring case is only an emptiness test.
         if(deviceOwner != null && !deviceOwner.equalsIgnoreCase("")) {
            if(!QewEngineManager.getInstance().isPollingEnabled()) {
               ImportPollingService.enablePolling();
            }
            if(!AllContentManager.getInstance().loaded) {
               AllContentManager.getInstance().setEnabled(true);
            } else {
               AllContentManager.getInstance();
               QewEngineManager.refreshContent();
            }
         } else {
            boolean mayStartDrmAgent = true;

            // A live configuration on an unactivated app blocks starting the DRM agent.
            if(task.statusStore.config.isLive() && !PreferencesManager.isActivated()) {
               mayStartDrmAgent = false;
            }

            // CodeSignVerifyTask is started only when eventSink is live and the check above allows
            // it. It receives task.deviceCallback, not the callback that received this result.
            if(task.eventSink.isLive() && mayStartDrmAgent) {
               task.logger.info("CheckDeviceTaskonLanNomadFound: need to start DRM Agent.");
               DirectvService service = DirectvService.getInstance();
               new CodeSignVerifyTask(task.deviceCallback, service.logger, QewEngineManager.getInstance(), service.networkManager).executeTask();
            }
         }

         // This runs after either branch, so a found device always clears the pending check.
         task.errorSink.clearDongleCheckPending();
      }
   }

   @Override
   public final void onRemoteNomadFound() {
      // Follows the same steps as onLanNomadFound; only the log text differs.
      if(QewEngineManager.getInstance() != null) {
         String deviceOwner = QewEngineManager.getInstance().getDeviceOwner();

         if(deviceOwner != null && !deviceOwner.equalsIgnoreCase("")) {
            if(!QewEngineManager.getInstance().isPollingEnabled()) {
               ImportPollingService.enablePolling();
            }
            if(!AllContentManager.getInstance().loaded) {
               AllContentManager.getInstance().setEnabled(true);
            } else {
               AllContentManager.getInstance();
               QewEngineManager.refreshContent();
            }
         } else {
            boolean mayStartDrmAgent = true;

            if(task.statusStore.config.isLive() && !PreferencesManager.isActivated()) {
               mayStartDrmAgent = false;
            }

            if(task.eventSink.isLive() && mayStartDrmAgent) {
               task.logger.info("CheckDeviceTaskonRemoteNomadFound: need to start DRM Agent.");
               DirectvService service = DirectvService.getInstance();
               new CodeSignVerifyTask(task.deviceCallback, service.logger, QewEngineManager.getInstance(), service.networkManager).executeTask();
            }
         }

         task.errorSink.clearDongleCheckPending();
      }
   }

   @Override
   public final void onOffline() {
      // The flag is set on this thread first, then OfflineNotifier is posted to the engine handler
      // instead of running here.
      task.errorSink.needsDongleCheck = true;
      QewEngineManager.getInstance().handler.post(new OfflineNotifier(task.errorSink));
   }
}
