/*
 * Callback that clears the streaming screen's dialog when its operation completes.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreen;

/**
 * Callback that clears the screen's dialog.
 * 
 *
 */
public final class StreamingResumeCallback implements Callback {
	
	private StreamingPlaybackScreen screen;
	
	public StreamingResumeCallback(StreamingPlaybackScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onComplete() {
		StreamingPlaybackScreen.clearDialog(this.screen);
	}
}
