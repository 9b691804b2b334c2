/*
 * Handles the confirm click of a colour sub-dialog. The owning caption-style dialog first applies
 * the chosen background colour, then drops its colour adapter, and then dismisses the given
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener3 implements View.OnClickListener {

    private ClosedCaptionCustomStyleDialog owner;
    private Dialog dialog;

    DialogDismissClickListener3(ClosedCaptionCustomStyleDialog closedCaptionCustomStyleDialog, Dialog dialog) {
        this.owner = closedCaptionCustomStyleDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmBackgroundColor();
        ClosedCaptionCustomStyleDialog.clearColorAdapter(owner);
        ClosedCaptionCustomStyleDialog.dismissSubDialog(owner, dialog);
    }
}
