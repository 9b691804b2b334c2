/*
 * Runnable that, when run, hands a ConCallback built from this task to the ImportDownloadManager's
 * listener registry, carrying importId for the import concerned.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class ImportRetryTask implements Runnable {

    final String importId;
    private ImportDownloadManager manager;

    public ImportRetryTask(ImportDownloadManager manager, String identifier) {
        this.manager = manager;
        this.importId = identifier;
    }

    @Override
    public final void run() {
        ListenerRegistry registry = ImportDownloadManager.getListeners(this.manager);
        ListenerRegistry.Callback callback = new ConCallback(this, ImportDownloadManager.getListeners(this.manager));
        registry.dispatch(callback);
    }

}
