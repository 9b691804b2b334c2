package unnamed;

import com.syvovex.qew.engine.content.ContentListLoader;

// callback that passes each registered StatusCallback to onOpen()
public final class ContentListLoadCallback extends ListenerRegistry<StatusCallback>.Callback {

	private ContentListLoader loader; // the loader that created this callback

	public ContentListLoadCallback(ContentListLoader loader, ListenerRegistry listenerRegistry) {

		// Callback is an inner class, so it needs an enclosing registry instance, and a null
		// registry throws here.
		listenerRegistry.super();

		this.loader = loader;

	}

	@Override
	public final void invoke(StatusCallback callback) {

		((StatusCallback) callback).onOpen();

		return;
	};
}
