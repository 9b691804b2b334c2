/*
 * Click handler that first confirms the foreground colour on the owning caption-style dialog and
 * then dismisses the given sub-dialog through the owner.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private ClosedCaptionCustomStyleDialog owner;
    private Dialog dialog;

    DialogDismissListener(ClosedCaptionCustomStyleDialog closedCaptionCustomStyleDialog, Dialog dialog) {
        this.owner = closedCaptionCustomStyleDialog;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.confirmForegroundColor();
        ClosedCaptionCustomStyleDialog.dismissSubDialog(this.owner, this.dialog);
    }
}
