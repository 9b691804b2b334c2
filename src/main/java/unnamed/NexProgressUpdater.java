/*
 * Applies a playback position when run. It updates the seek bar, the current-time label and the
 * stored position, and it refreshes the network speed label for progressive playback.
 */
package unnamed;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class NexProgressUpdater implements Runnable
{
    private QewNexMediaController controller;
    private long position;
    
    public NexProgressUpdater(QewNexMediaController controller, long position)
    {
        this.controller = controller;
        this.position = position;
    }
    
    @Override
    public final void run()
    {
        // The bar and label are touched only when the position differs from the stored one, so
        // repeating the same position costs just an invalidate. The position is cast to int for
        // the bar, so values above Integer.MAX_VALUE wrap.
        if (this.position != QewNexMediaController.getPosition(this.controller))
        {
            QewNexMediaController.getSeekBar(this.controller).setProgress((int) this.position);
            QewNexMediaController.getCurrentTimeView(this.controller).setText(
                        QewNexMediaController.formatTime(this.position));
            QewNexMediaController.setPosition(this.controller, this.position);
        }
        if (QewNexMediaController.isProgressive(this.controller))
        {
            QewNexMediaController.getNetworkSpeedView(this.controller).setText(
                        QewNexMediaController.getNetworkSpeedText(this.controller));
        }
        this.controller.invalidate();
        QewNexMediaController.setLastPosition(
                this.controller, QewNexMediaController.getLastUpdateTime(this.controller));
    }
}
