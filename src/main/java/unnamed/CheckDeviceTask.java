/*
 * Starts a device search on a background thread and hands its results to a CheckDeviceCallback. If
 * a search is already running, it starts one only when force is set. The callbacks read this
 * task's package-private fields to reach its stores, logger and sinks.
 */
package unnamed;

/**
 * Runs on its own thread and starts a device search that reports back through its
 * CheckDeviceCallback.
 */
public final class CheckDeviceTask extends NamedThread {
   private final String taskName;

   final DrmManager statusStore;

   final Logger logger;

   final NetworkManager2 errorSink;
   final ContentItem eventSink;

   private final DeviceManager deviceInfo;
   private final boolean force;

   /**
    * This instance is given to NomadFindTask. deviceCallback is a separate instance that the
    * callbacks pass on to CodeSignVerifyTask.
    */
   private CheckDeviceCallback findCallback;

   CheckDeviceCallback deviceCallback;

   public CheckDeviceTask(Logger logger, ContentItem eventSink, DeviceManager deviceInfo, DrmManager statusStore, NetworkManager2 errorSink, boolean force) {
      super("CheckDeviceTask");
      this.taskName = "CheckDeviceTask";
      this.deviceCallback = new CheckDeviceCallback(this);
      this.findCallback = new CheckDeviceCallback(this);
      this.eventSink = eventSink;
      this.logger = logger;
      this.deviceInfo = deviceInfo;
      this.statusStore = statusStore;
      this.errorSink = errorSink;
      this.force = force;
   }

   @Override
   public final void runTask() {
      this.logger.error(this.taskName, "Start up NomadFindTask from CheckDeviceTask");

      // Example: with a search already running, force true still starts a second one, while force
      // false starts nothing.
      if(!NomadFindTask.isRunning() || this.force) {
         NomadFindTask findTask = new NomadFindTask(this.findCallback, this.logger, this.deviceInfo, this.errorSink);
         NamedThread findThread = new NamedThread(findTask, "NomadFindTask");
         findThread.start();
      }

   }
}
