package unnamed;

/**
 * Notifies registered listeners that a device is being searched for.
 */
public final class SearchNotifier implements Runnable {
    private NetworkManager2 manager;

    public SearchNotifier(NetworkManager2 manager) {
        this.manager = manager;
    }

    /**
     * Each registered listener is handed to a SearchingListenerNotifier, which calls onComplete()
     * on it.
     */
    @Override
    public void run() {
        manager.logger.error("NetworkManagernotifying listeners onSearchingForGenieGO ");

        this.manager.listeners.notifyListeners(new SearchingListenerNotifier(this, this.manager.listeners));
    }
}
