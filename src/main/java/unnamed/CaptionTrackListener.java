/*
 * Radio-group listener for the closed-caption dialog. It writes the checked button's ID straight
 * into the dialog's selectedTrack field and logs the new value through the dialog's logger.
 */
package unnamed;

import android.widget.RadioGroup;

final class CaptionTrackListener implements RadioGroup.OnCheckedChangeListener {
    private CaptionCustomDialog dialog;
    CaptionTrackListener(CaptionCustomDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    // Determine which radio button was checked
    public final void onCheckedChanged(RadioGroup radioGroup, int checked) {

        // The value is the checked radio button's view ID, not its position in the group. Android
        // passes -1 when the group's check is cleared, and that is stored as-is.
        dialog.selectedTrack = checked;
        dialog.logger.error("[ClosedCaptionCustomDialog] ====== selected track ID: " + dialog.selectedTrack + " ======");
    }
}
