/*
 * Click handler for a sub-dialog of the closed-caption style dialog. It first confirms the
 * foreground opacity on the owner and only then has the owner dismiss the given dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener2 implements View.OnClickListener {
    private ClosedCaptionCustomStyleDialog owner;
    private Dialog dialog;

    DismissDialogClickListener2(ClosedCaptionCustomStyleDialog owner, Dialog foregroundColorDialog) {
        this.owner = owner;
        this.dialog = foregroundColorDialog;
    }

    @Override
    public void onClick(View v) {
        owner.confirmForegroundOpacity();
        ClosedCaptionCustomStyleDialog.dismissSubDialog(owner, dialog);
    }
}
