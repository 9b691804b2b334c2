package unnamed;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreen;

/**
 * Callback that clears the screen's dialog.
 * 
 *
 */
public final class StreamingResumeCallback implements Action {
	
	private StreamingPlaybackScreen screen;
	
	public StreamingResumeCallback(StreamingPlaybackScreen screen) {
		this.screen = screen;
	}

	/**
	 * Only clears the screen's dialog, and playback is not touched.
	 */
	@Override
	public final void perform() {
		StreamingPlaybackScreen.clearDialog(this.screen);
	}
}
