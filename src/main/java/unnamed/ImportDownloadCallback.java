/*
 * Reacts to download service connection changes by posting work to the import manager's engine
 * handler instead of running it inline. It posts a RegisterCallbackTask on connect and an
 * ImportDownloadStarter on disconnect.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class ImportDownloadCallback implements DownloadServiceConnection.ServiceListener {

    @Override
    public final void onConnected(final DownloadService advisor) {
        ImportDownloadManager manager = ImportDownloadManager.getInstance();
        manager.qewEngine.handler.post(new RegisterCallbackTask(manager, advisor));
    }

    @Override
    public final void onDisconnected(final DownloadService advisor) {
        ImportDownloadManager manager = ImportDownloadManager.getInstance();
        manager.qewEngine.handler.post(new ImportDownloadStarter(manager, advisor));
    }
}
