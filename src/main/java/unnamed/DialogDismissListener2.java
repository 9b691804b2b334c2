package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener {
    private ClosedCaptionCustomStyleDialog owner;
    private Dialog dialog;

    DialogDismissListener2(ClosedCaptionCustomStyleDialog outer, Dialog dialog) {
        owner = outer;
        this.dialog = dialog;
    }

    /**
     * Order: confirm opacity, drop the opacity adapter, then close the sub dialog that was
     * passed in.
     */
    @Override
    public final void onClick(View v) {
        owner.confirmCaptionWindowOpacity();
        ClosedCaptionCustomStyleDialog.clearOpacityAdapter(owner);
        ClosedCaptionCustomStyleDialog.dismissSubDialog(owner, dialog);
    }
}
