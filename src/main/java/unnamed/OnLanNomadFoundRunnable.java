/*
 * Runnable that logs through the device manager's logger and then calls onLanNomadFound on the one
 * callback given at construction, not on a registry of listeners.
 */
package unnamed;

final class OnLanNomadFoundRunnable implements Runnable {
    private NomadCheckCallback listener;
    private DeviceManager nomadFinder;

    OnLanNomadFoundRunnable(DeviceManager deviceManager, NomadCheckCallback nomadCheckCallback) {
        this.nomadFinder = deviceManager;
        this.listener = nomadCheckCallback;
    }

    public final void run() {
        this.nomadFinder.log.info(DeviceManager.TAG + " notifying Single listeners OnLanNomadFound ");
        listener.onLanNomadFound();
    }
}
