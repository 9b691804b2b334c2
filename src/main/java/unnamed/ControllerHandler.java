/*
 * Handler that reacts to three message codes for a media controller and ignores everything while
 * the controller is inactive. One code hides a visible controller and clears its paused flag. One
 * applies a pending seek target. One resets the displayed network speed and redraws progress from
 * the controller's stored position and range.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class ControllerHandler extends Handler {
    private QewNexMediaController controller;

    public ControllerHandler(QewNexMediaController controller) {
	this.controller = controller;
    }

    @Override
    public final void handleMessage(Message message) {
	// ignore all messages while the controller is not active
	if (!QewNexMediaController.isActive(this.controller)) {
	    return;
	}

	// Each branch checks for a null message itself, so a null message falls through all of them
	// and does nothing.
	if (message != null && 4014010 == message.what) {
	    // hide the controller if it is visible

	    if (this.controller.getVisibility() == View.VISIBLE) {
		this.controller.setVisibility(View.GONE);
		this.controller.paused = false;
	    }
	}
	else if (message != null
	        && 4014011 == message.what && 
	        QewNexMediaController.getSeekTarget(controller) >= 0L) {

	    // Only a non-negative seek target is applied, and it is reset right after use.
	    this.controller.seekTo(QewNexMediaController.getSeekTarget(this.controller));
	    QewNexMediaController.resetSeekTarget(this.controller);
	}
	else if (message != null
	        && 4014016 == message.what) {
	    // reset the 'download speed' string and refresh the progress
	    if (QewNexMediaController.isProgressive(this.controller)) {
		// Only progressive playback shows a speed text; here it is set to the kilobytes-per-second
		// format filled with 0.
		QewNexMediaController.setNetworkSpeedText(controller, 
		        String.format(QewNexMediaController.getKilobytesPerSecFormat(this.controller), 
		                Integer.valueOf(0)));
	    }
	    // The last quantity and update time are reset to the current uptime before the progress
	    // bar is redrawn.
	    QewNexMediaController.resetLastQuantity(this.controller);
	    QewNexMediaController.setLastUpdateTime(this.controller, SystemClock.uptimeMillis());

	    this.controller.updateProgress3(QewNexMediaController.getPosition(this.controller), 
	            QewNexMediaController.getMinProgress(this.controller), QewNexMediaController.getMaxProgress(this.controller));
	}
    }
}
