/*
 * Registry callback that, when run for a MediaParseListener, passes it the stored text through
 * endText.
 */
package unnamed;

/**
 * Passes a text value to each listener's endText.
 */
final class TaskStringListener extends ListenerRegistry<MediaParseListener>.Callback {

	TaskStringListener(MediaObjectManager manager, ListenerRegistry<MediaParseListener> ls, String s) {
		// Binds this inner Callback to the given registry; this must be the first statement.
		ls.super();
		outer = manager;
		value = s;
	}

	@Override
	public final void invoke(MediaParseListener listener) {
		((MediaParseListener) listener).endText(value);
	}

	private MediaObjectManager outer;
	private String value;
}
