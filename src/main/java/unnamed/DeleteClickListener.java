/*
 * Asks the user to confirm a delete before anything is removed. Each click builds a fresh
 * two-button dialog with a confirm listener and a cancel listener. Both listeners hold this object
 * so they can reach the shared stage buttons.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

/**
 * DeleteClickListener handles the click on the Delete button.  It asks the user to confirm deleting the media from the device.
 */
public final class DeleteClickListener implements View.OnClickListener
{
    /**
     * The confirm listener reads this field through its owner to get the media, the managers and
     * the screen.
     */
    final MediaDetailsStageButtons buttons;

    public DeleteClickListener(MediaDetailsStageButtons outer)
    {
        this.buttons = outer;
    }
    
    @Override
    public final void onClick(View v)
    {
        CustomDialog dialog = new CustomDialog();
        Context context = this.buttons.getContext();
        this.buttons.getResources();
        DeleteConfirmListener deleteCallback = new DeleteConfirmListener(DeleteClickListener.this);
        CancelDeleteListener canceldeleteCallback = new CancelDeleteListener(DeleteClickListener.this);
        this.buttons.getResources();
        this.buttons.getResources();
        // Delete Now runs DeleteConfirmListener and Don't Delete runs CancelDeleteListener. The
        // dialog title is empty.
        dialog.showTwoButtonDialog(context, "", "Are you sure you want to delete this program from your Android device?\n\n You will not be able to undo.",
                         deleteCallback, canceldeleteCallback, "Delete Now", "Don't Delete");
    }
}
