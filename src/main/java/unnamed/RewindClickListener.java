/*
 * Click listener that moves a media controller's pending seek target 30 seconds back and shows it,
 * in the same way as the forward button.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class RewindClickListener implements View.OnClickListener {
    private QewNexMediaController controller;

    public RewindClickListener(QewNexMediaController controller) {
	this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
	if (null == QewNexMediaController.getPlayer(controller)) {
	    return;
	}

	QewNexMediaController.resetHideTimer();
	// The offset is -30000 ms; the label then shows the adjusted target, and the caption check box
	// is disabled.
	this.controller.addSeekOffset(-30 * 1000);

	QewNexMediaController.getCurrentTimeView(controller).setText(QewNexMediaController.formatTime(QewNexMediaController.getSeekTarget(controller)));
	QewNexMediaController.getCurrentTimeView(controller).invalidate();
	QewNexMediaController.getCaptionCheckBox(controller).setEnabled(false);
    }
}
