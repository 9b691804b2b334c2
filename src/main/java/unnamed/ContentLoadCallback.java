/*
 * A registry callback that calls onClose on each StatusCallback it is invoked with. The loader and
 * logger are stored but not used in this class.
 */
package unnamed;

import com.syvovex.qew.engine.content.ContentListLoader;

public final class ContentLoadCallback
        extends ListenerRegistry<StatusCallback>.Callback {

    private ContentListLoader loader;
    private LogWrapper logger;

    @Override
    public void invoke(StatusCallback callback) { ((StatusCallback)callback).onClose(); }

    public ContentLoadCallback(ContentListLoader loader, ListenerRegistry reg, LogWrapper logger) {

        // This binds the inner-class instance to the given registry. A null reg throws
        // NullPointerException here.
        reg.super();

        this.loader = loader;
        this.logger = logger;
    }
}
