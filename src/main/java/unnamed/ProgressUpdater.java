/*
 * Runnable that applies one progress value to a QewMediaController. The seek bar, the current-time
 * label and the stored position change only when the value differs from the stored position. While
 * streaming, it also copies the stored speed text into the network-speed view. Each run redraws
 * the controller and then sets the last seek time to the last update time.
 */
package unnamed;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class ProgressUpdater implements Runnable
{
    private QewMediaController controller;
    private int progress;
    
    public ProgressUpdater(final QewMediaController controller, final int progress) {
        this.controller = controller;
        this.progress = progress;
    }
    
    @Override
    public final void run() {
        if (this.progress != QewMediaController.getCurrentPosition(this.controller)) {
            QewMediaController.getSeekBar(this.controller).setProgress(this.progress);
            QewMediaController.getCurrentTimeView(this.controller).setText((CharSequence)QewMediaController.formatTime(this.progress));
            QewMediaController.setCurrentPosition(this.controller, this.progress);
        }
        if (QewMediaController.isStreaming(this.controller)) {
            QewMediaController.getNetworkSpeedView(this.controller).setText((CharSequence)QewMediaController.getSpeedText(this.controller));
        }
        this.controller.invalidate();
        QewMediaController.setLastSeekTime(this.controller, QewMediaController.getLastUpdateTime(this.controller));
    }
}
