/*
 * ListenerRegistry callback that carries one Media, fixed at construction, and hands it to
 * endMedia on each MediaParseListener it is invoked with.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

final class NotifyMediaTask extends ListenerRegistry<MediaParseListener>.Callback {
	
	private MediaObjectManager owner;
	private Media media;
	
	NotifyMediaTask(MediaObjectManager owner, ListenerRegistry<MediaParseListener> listeners, Media media) {
		listeners.super();
		this.owner = owner;
		this.media = media;
	}

	@Override
	public final void invoke(MediaParseListener listener) {
		listener.endMedia( this.media );
	}
}
