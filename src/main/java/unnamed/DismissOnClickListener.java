package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that confirms the selection and closes the sub dialog.
 *
 */
final class DismissOnClickListener implements View.OnClickListener {

    /**
     * The dialog being modified.
     */
    private ClosedCaptionCustomStyleDialog owner;

    /**
     * The dialog to dismiss.
     */
    private Dialog dialog;

    /**
     * Constructor
     *
     * @param owner  The dialog being modified.
     * @param dialog The dialog to dismiss.
     */
    DismissOnClickListener(ClosedCaptionCustomStyleDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final View view) {
        // The window colour is confirmed before the sub dialog closes. Unlike the opacity
        // listener, this one saves no settings.
        owner.confirmCaptionWindowColor();
        ClosedCaptionCustomStyleDialog.dismissSubDialog(owner, dialog);
    }
}
