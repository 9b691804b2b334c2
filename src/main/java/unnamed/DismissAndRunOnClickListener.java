package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that confirms the selection, drops the opacity adapter and closes the sub dialog.
 *
 */
final class DismissAndRunOnClickListener implements View.OnClickListener {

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
    DismissAndRunOnClickListener(ClosedCaptionCustomStyleDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final View view) {
        // The opacity is confirmed before the adapter is dropped. The sub dialog
        // closes only after both steps.
        owner.confirmBackgroundOpacity();
        ClosedCaptionCustomStyleDialog.clearOpacityAdapter(owner);
        ClosedCaptionCustomStyleDialog.dismissSubDialog(owner, dialog);
    }
}
