package unnamed;

import android.view.View;

/**
 * Listener to save settings and dismiss a dialog.
 *
 **/
final class SaveAndDismissListener implements View.OnClickListener {
    /** Settings dialog */
    private CaptionCustomDialog dialog;
    
    SaveAndDismissListener(final CaptionCustomDialog d) {
        this.dialog = d;
    }
    

    public final void onClick(final View v) {
        // Settings are saved before dismissing, while the dialog still holds its current state.
        CaptionCustomDialog.saveSettings(this.dialog);
        this.dialog.dismiss();
    }

}
