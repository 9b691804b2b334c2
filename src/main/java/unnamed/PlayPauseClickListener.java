/*
 * Click listener that toggles playback on its media controller; the controller decides whether
 * that means play or pause.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class PlayPauseClickListener implements View.OnClickListener {

    private QewNexMediaController controller;

    public PlayPauseClickListener(QewNexMediaController controller) {
	this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
	this.controller.togglePlayback();
    }
}
