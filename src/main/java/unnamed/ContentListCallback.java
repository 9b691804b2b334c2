/*
 * Registry callback that keeps a content list loader. Its invoke body is empty, so dispatching it
 * does nothing with the holder.
 */
package unnamed;

import com.syvovex.qew.engine.content.ContentListLoader;

public final class ContentListCallback extends ListenerRegistry<StatusCallback>.Callback {

	private ContentListLoader loader;

	public ContentListCallback(ContentListLoader loader, ListenerRegistry target) {
		// The qualified super call binds this inner Callback to the given registry instance.
		target.super();
		this.loader = loader;
		
	}
	
	@Override
	public final void invoke(StatusCallback holder) {
	}
}
