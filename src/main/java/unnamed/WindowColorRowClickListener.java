package unnamed;

import android.view.View;

/**
 * Opens the caption window color sub dialog when its row in the custom caption style dialog is clicked.
 */
final class WindowColorRowClickListener implements View.OnClickListener
{
    private ClosedCaptionCustomStyleDialog styleDialog;

    WindowColorRowClickListener(ClosedCaptionCustomStyleDialog styleDialog)
    {
        this.styleDialog = styleDialog;
    }

    @Override
    public final void onClick(View view)
    {
        ClosedCaptionCustomStyleDialog.showCaptionWindowColorDialog(this.styleDialog);
    }
}
