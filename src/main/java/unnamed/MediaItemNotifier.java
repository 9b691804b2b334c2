package unnamed;

import com.syvovex.qew.engine.media.Media;

/**
 * Registry callback posted when a stored media is replaced by a new copy: each listener's begin
 * hears that a media was updated.
 */
final class MediaItemNotifier extends ListenerRegistry<MediaParseListener>.Callback {

	private MediaObjectManager owner;
	private Media media;

	MediaItemNotifier(MediaObjectManager owner, ListenerRegistry<MediaParseListener> listeners, Media media) {
		listeners.super();
		this.owner = owner;
		this.media = media;
	}

	@Override
	public final void invoke(MediaParseListener listener) {
		listener.begin();
	}
}
