/*
 * Click listener that moves a media controller's pending seek target 30 seconds forward and shows
 * the new target time.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class ForwardClickListener2 implements View.OnClickListener {
    private QewNexMediaController controller;

    public ForwardClickListener2(QewNexMediaController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Without a player there is nothing to seek, so the click is ignored.
        if (null == QewNexMediaController.getPlayer(controller)) {
            return;
        }

        QewNexMediaController.resetHideTimer();
        // seek forward 30 seconds
        controller.addSeekOffset(30 * 1000);

        // The label shows the pending target, not the playback position; the caption check box is
        // then disabled, just as after a seek bar release.
        QewNexMediaController.getCurrentTimeView(controller).setText(QewNexMediaController.formatTime(QewNexMediaController.getSeekTarget(controller)));
        QewNexMediaController.getCurrentTimeView(controller).invalidate();
        QewNexMediaController.getCaptionCheckBox(controller).setEnabled(false);
    }
}
