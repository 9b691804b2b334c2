/*
 * Runnable that, when run, hands an ImportStartCallback built from this task to the
 * ImportDownloadManager's listener registry, so a controller invoked with it starts the import
 * named by importId.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class ImportTask implements Runnable {

    private ImportDownloadManager manager;
    final String importId;

    public ImportTask(ImportDownloadManager manager, String identifier) {
        this.manager = manager;
        this.importId = identifier;
    }

    @Override
    public final void run() {
        ListenerRegistry registry = ImportDownloadManager.getListeners(this.manager);
        ListenerRegistry.Callback callback = new ImportStartCallback(this, ImportDownloadManager.getListeners(this.manager));
        registry.dispatch(callback);
    }

}
