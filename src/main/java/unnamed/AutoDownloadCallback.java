package unnamed;

import com.syvovex.qew.engine.download.AutoDownloadManager;

public final class AutoDownloadCallback extends ListenerRegistry<ProgressListener>.Callback {
    private AutoDownloadManager manager;

    public AutoDownloadCallback(AutoDownloadManager manager, ListenerRegistry listeners) {
        this.manager = manager;
        listeners.super();
    }

    /**
     * Calls onSuccess on each listener the registry passes in. Entries must be ProgressListener
     * instances.
     */
    @Override
    public final void onCallback(Object listener) {
        ((ProgressListener) listener).onSuccess();
    }
}
