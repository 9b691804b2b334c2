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
     * Order: confirm opacity, apply the caption style, then close the preview window that was
     * passed in.
     */
    @Override
    public final void onClick(View v) {
        owner.confirmCaptionWindowOpacity();
        owner.applyCaptionStyle();
        owner.closeCaptionPreviewWindow(dialog);
    }
}
