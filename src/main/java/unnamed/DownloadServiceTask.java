/*
 * Runs a DownloadService on its own named thread by passing it to DownloadService.runService in
 * runTask.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadService;

public final class DownloadServiceTask extends NamedThread {

   private DownloadService service;

   public DownloadServiceTask(DownloadService service, String taskName) {
      super(taskName);
      this.service = service;
   }

   @Override
   public final void runTask() {
      DownloadService.runService(this.service);
   }

}
