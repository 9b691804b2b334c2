/*
 * Runnable for a download list cancel task: it hides the screen's cancel button, closes the task's
 * dialog and then refreshes the list.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.DownloadListScreen;

/**
 * Hides the cancel view, dismisses the task's dialog and refreshes the screen.
 */
public final class CancelTaskDismissRunnable implements Runnable {

	private DownloadListScreen.CancelTask task;

	public CancelTaskDismissRunnable(DownloadListScreen.CancelTask cancelTask) {
		task = cancelTask;
	}

	@Override
	public final void run() {

		DownloadListScreen.getCancelButton(task.screen).setVisibility(View.GONE);

		CustomDialog helper = DownloadListScreen.CancelTask.getHelper(task);
		// The dialog may be absent or already closed, so it is dismissed only when it exists and
		// is showing.
		if (helper.dialog != null && helper.dialog.isShowing()) {
			helper.dialog.dismiss();
		}
		DownloadListScreen.refresh(task.screen);
	}
}
