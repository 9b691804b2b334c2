/*
 * Dialog click handler that ignores which button was pressed. It builds a begin-download task from
 * the check task's context, the stored item list and the outer manager's downloaded-files tracker,
 * stores that task on the check task, then starts it.
 */
package unnamed;

import android.content.DialogInterface;

import com.syvovex.qew.engine.download.AutoDownloadManager;

import java.util.List;

public final class AutoDownloadConfirmListener2 implements DialogInterface.OnClickListener {
    private AutoDownloadManager.AutoDownloadCheckTask manager;
    private List items;


    public AutoDownloadConfirmListener2(AutoDownloadManager.AutoDownloadCheckTask task, List items) {
        this.manager = task;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The task must be stored first, because the next line reads it back from the check task
        // to start it.
        AutoDownloadManager.AutoDownloadCheckTask.setBeginTask(this.manager, new AutoDownloadManager.BeginAutoDownloadTask(AutoDownloadManager.AutoDownloadCheckTask.getContext(this.manager), this.items, AutoDownloadManager.getDownloadedFilesManager(this.manager.outerManager)));
        AutoDownloadManager.AutoDownloadCheckTask.getBeginTask(this.manager).executeTask();
    }
}
