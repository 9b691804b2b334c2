/*
 * Dialog button listener that keeps a reference to an auto-download check task; its click handler
 * takes no action for any button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.syvovex.qew.engine.download.AutoDownloadManager;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private AutoDownloadManager.AutoDownloadCheckTask listener;

    public DialogConfirmListener(AutoDownloadManager.AutoDownloadCheckTask task) {
        super();
        listener = task;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
