/*
 * Key listener for a caption-style sub dialog. It reacts to one key event only, hands the chosen
 * option back to the owning dialog, and closes the sub dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener3 implements DialogInterface.OnKeyListener {
    private ClosedCaptionCustomStyleDialog owner;
    private ClosedCaptionCustomStyleDialog.CaptionStyleOption item;

    BackKeyListener3(ClosedCaptionCustomStyleDialog outer, ClosedCaptionCustomStyleDialog.CaptionStyleOption styleOption) {
        owner = outer;
        item = styleOption;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Any other key code returns false, so the dialog's default key handling still runs.
        if (keyCode != 4) {
            return false;
        }
        // Only an event that has action 1 and is not canceled gets past this point. Every other
        // event is left unconsumed.
        if ((event.getAction() != 1) || (event.isCanceled())) {
            return false;
        }
        // Confirms the option's current choice and dismisses the dialog, consuming the event.
        ClosedCaptionCustomStyleDialog.onSubDialogBackPressed(owner, item);
        dialog.dismiss();
        return true;
    }
}
