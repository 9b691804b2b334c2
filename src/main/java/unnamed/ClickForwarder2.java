package unnamed;

import android.view.View;

/**
 * Forwards clicks on the attached view to the dialog's view flipper handler.
 */
final class ClickForwarder2 implements View.OnClickListener {
    private ClosedCaptionCustomStyleDialog owner;

    ClickForwarder2(ClosedCaptionCustomStyleDialog dialog) {
        this.owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.owner.onViewFlipperClick();
    }
}
