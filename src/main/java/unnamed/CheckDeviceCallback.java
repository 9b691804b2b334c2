package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

final class CheckDeviceCallback extends AbstractResultReporter {
   private CheckDeviceTask owner;

   CheckDeviceCallback(CheckDeviceTask owner) {
      super();
      this.owner = owner;
   }

   /**
    * On success this clears the dongle check, starts import polling if it is not already running,
    * and enables content loading if content is not yet loaded.
    */
   @Override
   public final void reportSuccess() {
      super.reportSuccess();
      this.owner.errorSink.checkDongleConnection(false);
      QewEngineManager.prepareEngine();
      if(!QewEngineManager.isImportPollingRunning()) {
         QewEngineManager.prepareEngine();
         ImportPollingService.enablePolling();
      }

      if(!AllContentManager.getInstance().loaded) {
         AllContentManager.getInstance().setEnabled(true);
      } else {
         AllContentManager.getInstance();
         QewEngineManager.prepareEngine();
         QewEngineManager.isImportPollingIdle();
      }

   }

   @Override
   public final void reportFailure(String message) {
      super.reportFailure(message);
   }
}
