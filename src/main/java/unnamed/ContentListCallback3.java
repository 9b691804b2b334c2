/*
 * Reports a failure for the stored filter string to each listener it is invoked on.
 */
package unnamed;

import com.syvovex.qew.engine.content.ContentListLoader;

public final class ContentListCallback3 extends ListenerRegistry<StatusCallback>.Callback {
    private ContentListLoader loader;
    private String filter;

    public ContentListCallback3(ContentListLoader contentListLoader, ListenerRegistry listenerRegistry, String filter) {
        // This qualified superclass call binds the inner Callback to the given registry instance.
        listenerRegistry.super();
        this.loader = contentListLoader;
        this.filter = filter;
    }

    @Override
    public final void invoke(StatusCallback listener) {
        ((StatusCallback) listener).onFailure(filter);
    }
}
