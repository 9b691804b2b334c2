/*
 * Click handler for the edge-colour sub-dialog. It first has the closed caption dialog confirm the
 * edge colour, and only then dismisses the sub-dialog. That order lets the confirmation run before
 * the sub-dialog goes away.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog dismiss listener 2.
 */
final class DialogDismissClickListener2 implements View.OnClickListener {
    private Dialog dialog;
    private ClosedCaptionCustomStyleDialog target;

    DialogDismissClickListener2(ClosedCaptionCustomStyleDialog target, Dialog dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.target.confirmEdgeColor();
        ClosedCaptionCustomStyleDialog.dismissSubDialog(this.target, this.dialog);
    }
}
