/*
 * Error listener that logs the MediaPlayer what and extra codes. Its return value decides whether
 * completion handling follows.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreen;

/**
 * Error listener for the stream player.
 * 
 *
 */
public final class StreamingErrorListener implements MediaPlayer.OnErrorListener {
	
	private StreamingPlaybackScreen screen;
	
	public StreamingErrorListener(StreamingPlaybackScreen screen) {
		this.screen = screen;
	}
	
	public final boolean onError(MediaPlayer mediaPlayerOfNexPlaybackScreen, int what, int extra) 
	{
		Log.e(StreamingPlaybackScreen.getTag(screen), "onError:  what " + what + ", extra " + extra);     
      
		// Returning false tells MediaPlayer the error was not handled, so MediaPlayer then calls
		// its OnCompletionListener if one is set.
		return false;
	}
}
