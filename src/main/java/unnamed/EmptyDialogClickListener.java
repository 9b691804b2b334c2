/*
 * Dialog click listener whose onClick is empty, so the confirm dialog's positive button only
 * closes it.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    private DownloadNotifier owner;

    EmptyDialogClickListener(DownloadNotifier notifier)
    {
        this.owner = notifier;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
