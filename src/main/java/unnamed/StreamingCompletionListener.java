/*
 * Completion listener that asks the streaming screen to close playback and then finishes the
 * activity. Playback is closed before finish().
 */
package unnamed;

import android.media.MediaPlayer;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreen;

/**
 * Completion listener for the mediaplayer.
 *
 *
 */
public final class StreamingCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private StreamingPlaybackScreen screen;
	
	public StreamingCompletionListener(StreamingPlaybackScreen screen) {
		this.screen = screen;
	}
	
	public final void onCompletion(MediaPlayer mediaPlayer) {
				
		StreamingPlaybackScreen.requestClosePlayback(screen);
		
		screen.finish();
	}
}
