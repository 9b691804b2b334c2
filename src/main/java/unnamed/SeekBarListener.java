/*
 * Seek bar listener that previews a dragged position on the controller's time label and seeks only
 * when the drag ends. Touching the bar resets the controller's hide timer. User drags update the
 * label and re-enable the caption check box. Releasing the bar seeks to its progress and disables
 * the check box again, and failures in either step are logged rather than thrown.
 */
package unnamed;

import android.widget.SeekBar;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private QewNexMediaController controller;

    public SeekBarListener(QewNexMediaController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {

        QewNexMediaController.resetHideTimer();
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress,
            boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        try {
            LogUtil.error("PAUSE", "on progress changed");
            // The raw progress value is formatted as the time shown while dragging.
            QewNexMediaController.getCurrentTimeView(controller).setText(QewNexMediaController.formatTime(progress));
            QewNexMediaController.getCurrentTimeView(controller).invalidate();
            if (!QewNexMediaController.getCaptionCheckBox(controller).isEnabled()) {
                // done while the user drags the tracker
                QewNexMediaController.getCaptionCheckBox(controller).setEnabled(true);
            }
        }
        catch (Exception e) {
            LogUtil.logException("QewNexMediaController", "onProgressChanged:  caught exception updating time index to " + progress, e);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        try {

            QewNexMediaController.resetHideTimer();
            if (bar != null) {
                // The seek uses the bar's progress at release, not the last value seen in
                // onProgressChanged.
                final int progress = bar.getProgress();
                this.controller.seekTo(progress);

                QewNexMediaController.getCaptionCheckBox(controller).setEnabled(false);
            }
        }
        catch (Exception e) {
            LogUtil.logException("QewNexMediaController", "onStopTrackingTouch:  caught exception", e);
        }
    }

}
