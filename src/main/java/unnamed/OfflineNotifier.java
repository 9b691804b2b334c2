/*
 * Runnable that logs at debug level, then dispatches a new OfflineDispatch over the manager's
 * listener registry, so listeners receive onFailure.
 */
package unnamed;

public final class OfflineNotifier implements Runnable {
    private NetworkManager2 manager;
    public OfflineNotifier( NetworkManager2 paramNetworkManager ) {
        manager = paramNetworkManager;
    }

    @Override
    public final void run() {
        manager.logger.debug( "NetworkManager"
                + "notifying listeners onOffline " );
        manager.listeners.dispatch( new OfflineDispatch(this, manager.listeners) );
    }
}
