/*
 * Runnable that logs, then dispatches a new NetworkStatusDispatch over the manager's listener
 * registry, so listeners receive onCancel for a status change.
 */
package unnamed;

final class NetworkStatusNotifier implements Runnable {
    private NetworkManager2 manager;
    NetworkStatusNotifier( NetworkManager2 paramNetworkManager ) {
        manager = paramNetworkManager;
    }

    @Override
    public final void run() {
        manager.logger.info( "NetworkManager notifying listeners onNetworkStatusChanged " );
        manager.listeners.dispatch( new NetworkStatusDispatch(this, manager.listeners) );
    }
}
