/*
 * Runnable that asks the cancel task's helper to show a progress dialog on the task's screen, with
 * fixed resource and flag arguments.
 */
package unnamed;

import com.syvovex.qew.ui.DownloadListScreen;

public final class CancelTaskRunnable implements Runnable {
   private DownloadListScreen.CancelTask task;

   public CancelTaskRunnable(DownloadListScreen.CancelTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      DownloadListScreen.CancelTask.getHelper(this.task).showProgressDialog(this.task.screen, 2131099727, 0, true, false);
   }
}
