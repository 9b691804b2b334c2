package unnamed;

import android.view.View;

/**
 * Refresh the options in the dialog.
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
        // Any click on the attached view rebuilds the dialog's options; the view itself is not
        // used.
        owner.refreshOptions();
    }
}
