/*
 * Registry callback that, when applied to a progress listener, reports success through its
 * onSuccess method.
 */
package unnamed;

import com.syvovex.qew.engine.download.AutoDownloadManager;

public final class AutoDownloadCallback extends ListenerRegistry<ProgressListener>.Callback {
    private AutoDownloadManager manager;

    public AutoDownloadCallback(AutoDownloadManager manager, ListenerRegistry listeners) {
        // Binds this inner-class callback to the given registry instance, so that registry must be
        // non-null.
        listeners.super();
        this.manager = manager;
    }

    @Override
    public final void invoke(ProgressListener listener) {
        ((ProgressListener) listener).onSuccess();
    }
}
