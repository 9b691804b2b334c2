/*
 * Runnable that logs, then dispatches an onSuccess callback to the network manager's device-state
 * listeners.
 */
package unnamed;

final class OnlineNotifyRunnable implements Runnable {
	OnlineNotifyRunnable(NetworkManager2 networkMgr) {
		this.manager = networkMgr;
	}

	@Override
	public final void run() {
		manager.logger.info("NetworkManager notifying listeners onOnline ");
		manager.listeners
				.dispatch(new OnlineListenerCallback(this, manager.listeners));
	}

	private NetworkManager2 manager;
}
