/*
 * Cancel button handler for StreamClickListener's stop-preparing dialog; it clears the panel's
 * busy flag so the next tap is handled.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class PrepareCancelListener implements View.OnClickListener {
    private StreamClickListener owner;

    PrepareCancelListener(StreamClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        MediaDetailsStageButtons.setBusy(this.owner.buttons, false);
    }
}
