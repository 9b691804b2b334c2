package unnamed;

/**
 * Task to notify registered listeners of the device search.
 */
final class SearchingListenerNotifier extends ListenerRegistry<DeviceStateListener>.Callback {

    /**
     * The outer search notifier.
     */
    private SearchNotifier outer;

    SearchingListenerNotifier(SearchNotifier outer,
            ListenerRegistry listenerRegistry) {
        // The qualified super call binds this inner Callback to the given registry instance.
        listenerRegistry.super();
        this.outer = outer;
    }

    /**
     * Throws ClassCastException if the registry holds an item that is not a DeviceStateListener.
     */
    @Override
    public void invoke(DeviceStateListener item) {
        ((DeviceStateListener)item).onComplete();
    }
}
