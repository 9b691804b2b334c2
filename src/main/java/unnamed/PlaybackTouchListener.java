/*
 * Touch handler that shows the playback media controller whenever a touch begins on the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.syvovex.qew.ui.playback.PlaybackScreen;

public final class PlaybackTouchListener implements View.OnTouchListener {
	public PlaybackTouchListener(PlaybackScreen screen) {
		this.screen = screen;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			this.screen.mediaController.showAfterTouch();
		}

		// Returning true consumes every touch event, including moves and releases, so the view's
		// own onTouchEvent never runs for them.
		return true;
	}
	private PlaybackScreen screen;
}
