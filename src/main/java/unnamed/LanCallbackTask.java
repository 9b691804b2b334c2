/*
 * Waits a fixed 15 seconds, then chooses which connection callback the UI gets and posts it to the
 * engine's handler, and finally reports content loading if it has already finished. A
 * legacy-enabled build in either remote access mode gets onLanNomadFound. Otherwise the network
 * manager's dongle-check flag chooses between the offline notice and onLanNomadFound. Nothing is
 * posted when callback is null, but the loaded notice still goes out.
 */
package unnamed;

final class LanCallbackTask implements Runnable {
    private DeviceManager lanSource;
    private Logger logger;
    private NomadCheckCallback callback;

    LanCallbackTask(DeviceManager manager, Logger logger, NomadCheckCallback callback) {
        this.lanSource = manager;
        this.logger = logger;
        this.callback = callback;
    }

    public void run() {
        try {
            // An interrupt ends the wait early; the trace is printed and the checks run at once.
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        NetworkManager2 networkManager = NetworkManager2.getInstance();
        // Both parts must hold: the legacy feature is enabled and the access mode is
        // REMOTE_WIFI_ACCESS or REMOTE_UMTS_ACCESS.
        boolean foundUpnp = FeaturesConfiguration.isLegacyEnabled()
                && (networkManager.networkAccess == NetworkAccessMode.REMOTE_WIFI_ACCESS
                || networkManager.networkAccess == NetworkAccessMode.REMOTE_UMTS_ACCESS);

        if (foundUpnp) {
            this.logger.info(lanSource.TAG + " callback to onLanNomadFound() for UI now.");

            if (callback != null) {
                // Posting makes the callback run later on the handler's thread instead of inside
                // run().
                QewEngineManager.getInstance().handler.post(
                        new OnLanNomadFoundRunnable(lanSource, callback));
            }
        } else {
            networkManager = NetworkManager2.getInstance();
            // This may set needsDongleCheck but never clears it, so a flag that is already true
            // keeps selecting the offline path.
            updateDongleCheck(networkManager);

            if ((networkManager).needsDongleCheck) {
                this.logger.info(lanSource.TAG + " callback to onOffllistenerine() for UI now.");

                if (callback != null) {
                    QewEngineManager.getInstance().handler.post(
                            new OfflineNotifierRunnable(lanSource, callback));
                }
            } else {
                this.logger.info(lanSource.TAG + " callback to onLanNomadFound() for UI now.");
                if (callback != null) {
                    QewEngineManager.getInstance().handler.post(
                            new OnLanNomadFoundRunnable(lanSource, callback));
                }
            }
        }

        // if loaded before this point, notify right away.
        AllContentManager manager = AllContentManager.getInstance();
        if (manager.loaded) {
            logger.info(lanSource.TAG + " callback to notifyOnLoaded() for UI now.");
            AllContentManager.getInstance().notifyLoaded();
        }
    }

    /**
     * Checks if we need to determine if the dongle is available.
     * @param networkManager the singleton network manager.
     */
    private void updateDongleCheck(NetworkManager2 networkManager) {
        // Only an unset flag is rechecked: isAvailable() returning false raises it, and true
        // leaves it false.
        if (!networkManager.needsDongleCheck) {
            boolean available = networkManager.isAvailable();

            if (!available) {
                networkManager.needsDongleCheck = true;
            }
        }
    }
}
