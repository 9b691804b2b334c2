/*
 * OK button handler for StreamClickListener's stop-preparing dialog; it goes ahead and launches
 * playback through the owning panel.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class PrepareStopListener implements View.OnClickListener {
    private StreamClickListener owner;

    PrepareStopListener(StreamClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MediaDetailsStageButtons.launchPlayback(this.owner.buttons);
    }
}
