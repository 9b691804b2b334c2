/*
 * Registry callback that forwards the creating runnable's media id to onMessage on each
 * MediaEventListener it is invoked with.
 */
package unnamed;

final class ImportListenerNotifier extends ListenerRegistry<MediaEventListener>.Callback {
    private NotifyListenersRunnable outer;

    ImportListenerNotifier(NotifyListenersRunnable ufb, ListenerRegistry listenerRegistry) {
        listenerRegistry.super();
        this.outer = ufb;
    }

    public final void invoke(MediaEventListener listener) {
        listener.onMessage(this.outer.mediaId);
    }
}
