/*
 * Touch listener for the streaming video that shows the media controller if it is hidden and
 * restarts its hide timeout.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreen;
import com.syvovex.qew.ui.widget.QewMediaController;

/**
 * Touch listener class for the player.
 *	
 *
 */
public final class StreamingTouchListener implements View.OnTouchListener {

	private StreamingPlaybackScreen screen;
	
	public StreamingTouchListener(StreamingPlaybackScreen screen)
	{
		this.screen = screen;
	}
	
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (StreamingPlaybackScreen.getMediaController(screen).getVisibility() != View.VISIBLE) {
			
			StreamingPlaybackScreen.getMediaController(screen).setVisibility(View.VISIBLE);			
		}
			
		StreamingPlaybackScreen.getMediaController(this.screen);
		// Static call, so the timeout reset does not depend on the controller fetched on the line
		// before.
		QewMediaController.resetHideTimeout();
			
		// Returning true consumes every touch, so the view gets no further handling for it.
		return true;
	}
}
