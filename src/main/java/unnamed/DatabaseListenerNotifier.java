/*
 * Callback that PlayerDatabase.markWatched hands to its ListenerRegistry for one dispatch; invoke
 * calls each registered listener's execute with no arguments.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

final class DatabaseListenerNotifier extends ListenerRegistry<ActionCallback2>.Callback {
    private PlayerDatabase owner;
    private Media media;
    private boolean active;

    DatabaseListenerNotifier(PlayerDatabase owner, ListenerRegistry registry, Media media) {
        // Inner class of ListenerRegistry, so the registry has to be bound as the enclosing
        // instance first.
        registry.super();
        this.owner = owner;
        this.media = media;
        this.active = true;
    }

    @Override
    public final void invoke(ActionCallback2 listener) {

        ((ActionCallback2)listener).execute();
    }
}
