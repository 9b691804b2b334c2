/*
 * Runnable that takes the import manager's listener registry and dispatches a cancelling callback
 * to the import controllers held there.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class ImportDownloadStarter implements Runnable {

      ImportDownloadStarter(
                  ImportDownloadManager mgr,
                  DownloadService downloadService) {
            this.manager = mgr;
            this.service = downloadService;
      }

      @Override
      public final void run() {
            // The same registry goes into the callback because its inner-class constructor needs
            // it as the outer instance.
            ImportDownloadManager.getListeners(manager)
                  .dispatch(new ImportCompletionCallback(this, ImportDownloadManager.getListeners(manager)));
      }

      private ImportDownloadManager manager;
      private DownloadService service;

}
