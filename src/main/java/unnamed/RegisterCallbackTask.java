/*
 * Runnable that pauses import controllers by dispatching a StopCallback, whose invoke calls pause,
 * through the import manager's listener registry.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class RegisterCallbackTask implements Runnable {
  private ImportDownloadManager manager;
  private DownloadService service;

  RegisterCallbackTask(ImportDownloadManager _this,
      DownloadService _service) {
    super();
    manager = _this;
    service = _service;
  }

  @Override
  public final void run() {
    // The StopCallback's outer instance is the same registry it is then dispatched to.
    StopCallback callback =
        new StopCallback(this, ImportDownloadManager.getListeners(manager));
    ImportDownloadManager.getListeners(manager).dispatch(callback);
  }
}
