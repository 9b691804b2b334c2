/*
 * Registry callback that calls beginMedia on each media-parse listener with the media given at
 * construction.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

final class MediaDispatchTask extends ListenerRegistry<MediaParseListener>.Callback {
    private MediaObjectManager owner;
    private Media media;

    MediaDispatchTask(MediaObjectManager manager, ListenerRegistry registry, Media media) {
        // The inner callback class needs its enclosing registry, supplied by registry.super().
        registry.super();
        this.owner = manager;
        this.media = media;
    }

    @Override
    public final void invoke(MediaParseListener listener) {
        ((MediaParseListener) listener).beginMedia(this.media);
    }
}
