package unnamed;

import android.view.View;

/**
 * Forwards clicks on the attached view to the dialog's background opacity sub dialog.
 */
final class ClickForwarder2 implements View.OnClickListener {
    private ClosedCaptionCustomStyleDialog owner;

    ClickForwarder2(ClosedCaptionCustomStyleDialog dialog) {
        this.owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ClosedCaptionCustomStyleDialog.showBackgroundOpacityDialog(this.owner);
    }
}
