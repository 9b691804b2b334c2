/*
 * ListenerRegistry callback that calls end() on each MediaParseListener it is invoked with; the
 * registry instance qualifies the inner-class super call.
 */
package unnamed;

final class DetachTask extends ListenerRegistry<MediaParseListener>.Callback {
	private MediaObjectManager owner;
	
	DetachTask(MediaObjectManager owner, ListenerRegistry<MediaParseListener> listeners) {
		listeners.super();
		this.owner = owner;
	}

	@Override
	public final void invoke(MediaParseListener listener) {
		listener.end();	
	}
}
