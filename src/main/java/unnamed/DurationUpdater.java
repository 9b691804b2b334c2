/*
 * Runnable that applies a duration to a QewMediaController: it sets the seek bar maximum, the
 * total-time label and the controller's stored duration, then redraws the controller.
 */
package unnamed;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class DurationUpdater implements Runnable
{
    private QewMediaController controller;
    private int duration;
    
    public DurationUpdater(final QewMediaController controller, final int duration) {
        this.controller = controller;
        this.duration = duration;
    }
    
    @Override
    public final void run() {
        QewMediaController.getSeekBar(this.controller).setMax(this.duration);
        // Durations of 999 or less show the placeholder rather than a formatted time; for example,
        // 1000 is formatted and 999 is not.
        if (this.duration > 999) {
            QewMediaController.getTotalTimeView(this.controller).setText((CharSequence)QewMediaController.formatTime(this.duration));
        }
        else {
            QewMediaController.getTotalTimeView(this.controller).setText((CharSequence)"--:--");
        }
        QewMediaController.setDurationField(this.controller, this.duration);
        // disableControls runs only if the seek bar is still enabled once the new maximum is in
        // place.
        if (QewMediaController.getSeekBar(this.controller).isEnabled()) {
            this.controller.disableControls();
        }
        this.controller.invalidate();
    }
}
