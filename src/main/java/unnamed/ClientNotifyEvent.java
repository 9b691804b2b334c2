/*
 * Registry callback, inner to the passed ListenerRegistry, that calls onError on the
 * MediaEventListener it is invoked with.
 */
package unnamed;

final class ClientNotifyEvent extends ListenerRegistry<MediaEventListener>.Callback {
    private ClientListNotifier owner;

    ClientNotifyEvent(ClientListNotifier clientListNotifier, ListenerRegistry listenerRegistry) {
        listenerRegistry.super();
        this.owner = clientListNotifier;
    }

    @Override
    public final void invoke(MediaEventListener obj) {
        obj.onError();
    }
}
