package unnamed;

import android.media.MediaPlayer;

import com.syvovex.qew.ui.playback.PlaybackScreen;

/**
 * When playback ends, clears the saved position, then closes playback and finishes the screen.
 */
public final class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener { 
	public PlaybackCompletionListener2(PlaybackScreen playbackScreen) {
		this.screen = playbackScreen;
	}
	// Called when the end of a media source has been reached during playback. 
	@Override
	public final void onCompletion(MediaPlayer player) {
		PlaybackScreen.isTrickplayEnabled();
		this.screen.clearSavedPosition();
		PlaybackScreen.closePlaybackOf(this.screen);
		this.screen.finish();
	}
	private PlaybackScreen screen;
}
