/*
 * Registry callback that hands the stored text to each MediaParseListener through beginText rather
 * than endText.
 */
package unnamed;

final class TaskValueListener extends ListenerRegistry<MediaParseListener>.Callback {
	
	TaskValueListener(MediaObjectManager manager, ListenerRegistry<MediaParseListener> registry, String text) {
		// Binds this inner Callback to the given registry, before any field is set.
		registry.super();
		this.manager = manager;
		this.value = text;
	}

	@Override
	public final void invoke(MediaParseListener listener) {
		((MediaParseListener) listener).beginText(value);
	}

	private MediaObjectManager manager;
	private String value;
}
