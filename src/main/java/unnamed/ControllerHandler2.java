/*
 * Handles three message codes for a QewMediaController, reading and writing the controller's state
 * through its static accessors. Nothing is done while isSeekable reports false for the controller,
 * or when the message is null. One code hides a visible controller and clears isDragging. One
 * applies a pending seek offset. One sets the speed text to zero when streaming, resets the byte
 * count and the update time, and redraws progress from the stored position and buffer values.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class ControllerHandler2 extends Handler
{
    private QewMediaController controller;
    
    public ControllerHandler2(final QewMediaController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        if (!QewMediaController.isSeekable(this.controller)) {
            return;
        }
        if (message != null && 4014010 == message.what) {
            if (this.controller.getVisibility() == 0) {
                this.controller.setVisibility(8);
                this.controller.isDragging = false;
            }
        }
        else if (message != null && 4014011 == message.what) {
            // Negative offsets are skipped. Resetting after the seek keeps a later message of this
            // code from seeking to the same offset again.
            if (QewMediaController.getSeekOffset(this.controller) >= 0) {
                this.controller.seekToPosition((long)QewMediaController.getSeekOffset(this.controller));
                QewMediaController.resetSeekOffset(this.controller);
            }
        }
        else if (message != null && 4014016 == message.what) {
            if (QewMediaController.isStreaming(this.controller)) {
                QewMediaController.setSpeedText(this.controller, String.format(QewMediaController.getKilobytesFormat(this.controller), 0));
            }
            QewMediaController.resetLastBytes(this.controller);
            QewMediaController.setLastUpdateTime(this.controller, SystemClock.uptimeMillis());
            this.controller.updateProgress2(QewMediaController.getCurrentPosition(this.controller), QewMediaController.getBufferedProgress(this.controller), QewMediaController.getBufferedLimit(this.controller));
        }
    }
}
