/*
 * Completion listener that ends playback: it clears the saved position, closes playback for the
 * screen held by the prepared listener, then finishes that screen.
 */
package unnamed;

import android.media.MediaPlayer;

import com.syvovex.qew.ui.playback.PlaybackScreen;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	private PlaybackPreparedListener listener;

	PlaybackCompletionListener(PlaybackPreparedListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		LogUtil.verbose("PlaybackScreen", "mVideoPlayer.onCompletion:  done for playback!");
		this.listener.screen.clearSavedPosition();
		PlaybackScreen.closePlaybackOf(this.listener.screen);
		this.listener.screen.finish();
	}
}
