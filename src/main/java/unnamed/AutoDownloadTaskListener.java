/*
 * Registry callback that, when the registry runs it for a ProgressListener, reports an error to
 * that listener through onError.
 */
package unnamed;

import com.syvovex.qew.engine.download.AutoDownloadManager;

/**
 * Reports an error to each registered progress listener.
 */
public final class AutoDownloadTaskListener extends
        ListenerRegistry<ProgressListener>.Callback {

    private AutoDownloadManager manager;

    public AutoDownloadTaskListener(AutoDownloadManager manager,
            ListenerRegistry<ProgressListener> listeners) {
        // This qualified super call binds the inner Callback to the given registry instance, so it
        // must come first.
        listeners.super();
        this.manager = manager;
    }

    @Override
    public final void invoke(ProgressListener listener) {
        ((ProgressListener) listener).onError();
    }
}
