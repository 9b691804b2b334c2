/*
 * Runnable that logs through the device manager's logger and then calls onOffline on the single
 * callback it was given.
 */
package unnamed;

final class OfflineNotifierRunnable implements Runnable {
    private NomadCheckCallback listener;
    private DeviceManager nomadFinder;

    OfflineNotifierRunnable(DeviceManager deviceManager, NomadCheckCallback nomadCheckCallback) {
        this.nomadFinder = deviceManager;
        this.listener = nomadCheckCallback;
    }

    public final void run() {
        this.nomadFinder.log.info(DeviceManager.TAG + " notifying Single listeners onOffline ");
        this.listener.onOffline();
    }
}
