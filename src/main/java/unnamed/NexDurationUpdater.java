/*
 * Applies a new duration when run. The seek bar's maximum and the stored duration take the value,
 * the total-time label shows it, and the controls are disabled if the bar was enabled.
 */
package unnamed;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class NexDurationUpdater implements Runnable
{
    private QewNexMediaController controller;
    private int duration;
    
    public NexDurationUpdater(QewNexMediaController controller, int duration)
    {
        this.controller = controller;
        this.duration = duration;
    }
    
    @Override
    public final void run()
    {
        QewNexMediaController.getSeekBar(this.controller).setMax(this.duration);
        // Values of 999 or less show as "--:--", so 1000 is formatted while 999 is not.
        if (this.duration > 999)
        {
            QewNexMediaController.getTotalTimeView(this.controller).setText(
                        QewNexMediaController.formatTime((long) this.duration));
        }
        else
        {
            QewNexMediaController.getTotalTimeView(this.controller).setText("--:--");
        }
        QewNexMediaController.setMediaDuration(this.controller, this.duration);
        if (QewNexMediaController.getSeekBar(this.controller).isEnabled())
        {
            this.controller.disableControls();
        }
        this.controller.invalidate();
    }
}
