package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

/**
 * Runnable that pauses playback and updates the play/pause buttons.
 * 
 *
 */
public final class PausePlaybackTask3 implements Runnable 
{
	private NexPlaybackScreen screen;
	
	public PausePlaybackTask3(NexPlaybackScreen screen) {
		this.screen = screen;
	}
	
	/**
	 * Pauses the player first, so the buttons are updated after the pause.
	 */
	public final void run() {	
		 this.screen.videoPlayer.pause();
		 this.screen.mediaController.updatePlayPauseButtons(true);
	}
}
