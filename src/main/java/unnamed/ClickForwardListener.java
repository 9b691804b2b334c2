package unnamed;

import android.view.View;

final class ClickForwardListener implements View.OnClickListener {
    private ClosedCaptionCustomStyleDialog owner;

    ClickForwardListener(ClosedCaptionCustomStyleDialog outer) {
        owner = outer;
    }

    /**
     * Forwards every click to the dialog's showForegroundOpacityDialog, whatever the view.
     */
    @Override
    public final void onClick(View v) {
        ClosedCaptionCustomStyleDialog.showForegroundOpacityDialog(owner);
    }
}
