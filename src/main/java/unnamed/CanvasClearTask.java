/*
 * Clears the video renderer's canvas on the playback screen when run. The renderer is looked up on
 * each run rather than stored at construction.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

/**
 * Runnable that clears the video renderer's canvas.
 *
 */
public final class CanvasClearTask implements Runnable {
	
	private NexPlaybackScreen screen;
	
	public CanvasClearTask(NexPlaybackScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		NexPlaybackScreen.getVideoRenderer(this.screen).clearCanvas();
	}
}
