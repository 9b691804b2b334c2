/*
 * Closes the caption dialog on a click, first setting its confirmed flag to false so the dismissal
 * counts as not confirmed.
 */
package unnamed;

import android.view.View;

/**
 *
 * Click listener that dismisses a dialog.
 *
 **/
final class DismissDialogListener implements View.OnClickListener {

    /** Parent dialog */
    private CaptionCustomDialog dialog;

    DismissDialogListener(final CaptionCustomDialog b) {
        this.dialog = b;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.confirmed = false;
        this.dialog.dismiss();
    }

}
