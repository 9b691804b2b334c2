/*
 * Click listener bound to a single track radio button; a click stores that button's view id, which
 * is its track number, as the dialog's selectedTrack.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

final class TrackClickListener implements View.OnClickListener {
    private CaptionCustomDialog dialog;
    private RadioButton button;

    TrackClickListener(CaptionCustomDialog trackDialog, RadioButton trackBtn) {
        dialog = trackDialog;
        button = trackBtn;
    }

    @Override
    public final void onClick(View view) {
        dialog.selectedTrack = button.getId();
    }
}
