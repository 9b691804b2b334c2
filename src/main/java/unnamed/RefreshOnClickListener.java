package unnamed;

import android.view.View;

/**
 * Opens the background color options of the dialog.
 *
 */
final class RefreshOnClickListener implements View.OnClickListener {

    /**
     * The dialog being updated.
     */
    private ClosedCaptionCustomStyleDialog owner;

    RefreshOnClickListener(ClosedCaptionCustomStyleDialog owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v) {
        // Any click on the attached view opens the background color sub dialog; the view itself is not
        // used.
        ClosedCaptionCustomStyleDialog.showBackgroundColorDialog(owner);
    }
}
