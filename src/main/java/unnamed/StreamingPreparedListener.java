package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreen;
import com.syvovex.qew.ui.widget.QewMediaController;

/**
 * Prepared listener for the player.
 * 
 *
 */
public final class StreamingPreparedListener implements MediaPlayer.OnPreparedListener {
	
	private StreamingPlaybackScreen screen;
	
	public StreamingPreparedListener(StreamingPlaybackScreen screen) {
		this.screen = screen;
	}
	
	public final void onPrepared(MediaPlayer mediaPlayer) {

		try {
			StreamingPlaybackScreen.getPlaybackLogger(screen).debug("[" + StreamingPlaybackScreen.getTag(screen) + "] Prepare is done");
			// A failure at any step is logged by the catch below, and the later steps are skipped,
			// including showing and enabling the controls.
			mediaPlayer.setVolume(1.0f, 1.0f);
	
			StreamingPlaybackScreen.getVideoView(screen).requestFocus();
			StreamingPlaybackScreen.getVideoView(screen).start();
			StreamingPlaybackScreen.getVideoView(screen).setKeepScreenOn(true);

			StreamingPlaybackScreen.getVideoView(screen).setInitialPosition(StreamingPlaybackScreen.getInitialPosition(screen));
			
			StreamingPlaybackScreen.getMediaController(screen).setVisibility(View.VISIBLE);
			StreamingPlaybackScreen.getMediaController(screen).enableControls();
			
			// Mark loading as started once, if a player is attached
			QewMediaController controller = StreamingPlaybackScreen.getMediaController(screen);
			// Sets the three loading flags only once, since isLoading blocks later prepares.
			// Nothing is set while the controller has no player.
			if (!controller.isLoading && controller.mediaPlayer != null) {
				controller.autoPlay = true;
				controller.pausedByUser = true;
				controller.isLoading = true;
			}

		}catch (Exception e){		
			StreamingPlaybackScreen.getLogger(screen).error("mVideoPlayer.onPrepared:  caught exception", e);
		}
	}
}
