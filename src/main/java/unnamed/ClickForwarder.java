/*
 * Ignores which view was clicked and hands only the owner to its static doneClicked, so any view
 * given this listener acts as done.
 */
package unnamed;

import android.view.View;

/**
 * Forwards button clicks to the owning dialog.
 */

final class ClickForwarder implements View.OnClickListener
{
    private ClosedCaptionCustomStyleDialog owner;

    ClickForwarder(ClosedCaptionCustomStyleDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        ClosedCaptionCustomStyleDialog.doneClicked(owner);
    }
}
