/*
 * Button handler for a sub-dialog of the custom caption style dialog: it confirms the font size,
 * then dismisses the given sub-dialog through the owner's static helper.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener
    implements View.OnClickListener
{
    private ClosedCaptionCustomStyleDialog owner;
    private Dialog dialog;

    DismissDialogClickListener( ClosedCaptionCustomStyleDialog paramClosedCaptionCustomStyleDialog, Dialog paramDialog )
    {
        owner = paramClosedCaptionCustomStyleDialog;
        dialog = paramDialog;
    }

    @Override
    public final void onClick( View paramView )
    {
        owner.confirmFontSize();
        ClosedCaptionCustomStyleDialog.dismissSubDialog( owner, dialog );
    }
}
