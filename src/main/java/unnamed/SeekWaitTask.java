/*
 * Background task started after a seek completes. It waits for the playback position to move away
 * from the recorded seek position, then clears the trickplay and caption-busy flags. When engine
 * volume is above zero, it also holds playback until closed-caption initialisation finishes. On
 * the main thread it then hides the info view, stops the trickplay loading indicator, sets the
 * controller's duration and progress, and re-enables controls; if the wait reported failure, it
 * finishes the screen instead.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager;
import com.syvovex.qew.ui.playback.PlaybackScreen;

public final class SeekWaitTask extends LoggingAsyncTask {
	private SeekCompleteListener listener;
	private MediaPlayer player;

	SeekWaitTask(SeekCompleteListener listener, MediaPlayer player) {
		super();
		this.listener = listener;

		this.player = player;
	}

	@Override
	protected final Object doInBackgroundLocal(Object[] params) {
		return waitForSeek();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean success = (Boolean) result;
		// Any exception while updating the screen is logged and the controls are re-enabled.
		try {
		// success is FALSE only when the caption wait in waitForSeek throws.
		if (success) {
			// disable title on video
			PlaybackScreen.getInfoView(this.listener.outer.screen)
					.setVisibility(View.GONE);

			PlaybackScreen.disableLoadingOnTrickplay(this.listener.outer.screen);

			// start monitor of playback position
			if (isCancelled()) {
				return;
			} else {
				int currentPosition = this.listener.outer.screen.videoView.getCurrentPosition();

				int duration;
				// Media at or above the threshold take their duration from metadata, so 3600
				// seconds gives 3600000 ms; shorter media use the video view's own duration.
				if (PlaybackScreen.getMedia(this.listener.outer.screen)
						.getDurationMillis() >= 1992294L) {
					duration = PlaybackScreen.getMedia(this.listener.outer.screen)
							.getDurationSeconds() * 1000;
				} else {
					duration = this.listener.outer.screen.videoView.getDuration();
				}

				this.listener.outer.screen.mediaController
						.setDuration(duration);
				this.listener.outer.screen.mediaController.updateProgress2(currentPosition,
						Integer.MAX_VALUE, Integer.MIN_VALUE);

				// show the controller
				this.listener.outer.screen.mediaController.enableControls();
			}
		} else {
			this.listener.outer.screen.finish();
		}

		return;
	} catch (Exception e) {
		// A failure while updating the screen still attempts to re-enable the controls, and any
		// second failure is logged as well.
		LogUtil.info("SeekWaitTask", "exception while updating screen after seek: "
				+ e.getMessage());
		try {
			this.listener.outer.screen.mediaController.enableControls();
		} catch (Exception e2) {
			LogUtil.info("SeekWaitTask", "exception while enabling controls: "
					+ e2.getMessage());
		}
		return;
	}
	}

	private Boolean waitForSeek() {
		final VideoView videoView = this.listener.outer.screen.videoView;

		try {
			int position = videoView.getCurrentPosition();

			// Polls every 100 ms while the position still equals the one saved in onSeekComplete.
			// After each sleep the loop continues only while the player is playing. Otherwise it
			// finishes the screen when the engine is active, or just logs, and stops waiting.
			while (position == this.listener.seekPosition && !isCancelled()) {
				PlaybackScreen.getLogger(this.listener.outer.screen).info(
						"[PlaybackScreen] position = " + position);

				// sleep for a short interval
				Thread.sleep(100L);

				// get current position again
				position = videoView.getCurrentPosition();

                if (this.player.isPlaying()) {
                    LogUtil.info("SeekWaitTask", "MediaPlayer is playing");
                    continue;
				} else if (PlaybackScreen.getEngine(this.listener.outer.screen)
                        .isActive()) {
					LogUtil.info("SeekWaitTask",
							"MediaPlayer is not playing, terminate it!");
					this.listener.outer.screen.finish();
				} else {
					LogUtil.info("SeekWaitTask",
							"MediaPlayer is not playing!");
				}
				break;
			}

			PlaybackScreen.getLogger(this.listener.outer.screen).info(
					"[PlaybackScreen] this.mSeekPosition = " + position);
		} catch (InterruptedException e) {
			LogUtil.info("SeekWaitTask", "interrupted exception while sleeping: "
					+ e.getMessage());
        } catch (Exception e) {
            LogUtil.info("SeekWaitTask", "The exception while sleeping: "
                    + e.getMessage());
		}

        // These flags are cleared however the wait ended, including after an exception.
        PlaybackScreen.trickplayActive = false;

		PlaybackScreen.setCaptionBusy(false);

        if (PlaybackScreen.getQewEngine(this.listener.outer.screen).getVolume() > 0) {
			try {
				this.player.pause();
				// Until caption initialisation is done, playback stays paused while the download
				// server thread is alive, and runs once that thread has terminated. After the
				// wait, playback is started unconditionally.
				while (!ClosedCaptionManager.getInstance().isCcInitDone()
						&& !isCancelled()) {
					PlaybackScreen.getDownloadController(this.listener.outer.screen);
					if (DownloadController
							.getServerState() != Thread.State.TERMINATED) {
						if (this.player.isPlaying()) {
							this.player.pause();
						}
					} else {
						if (!this.player.isPlaying())
							this.player.start();
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				this.player.start();
			} catch (Exception e) {
				e.printStackTrace();
				// Returning FALSE makes onPostExecute finish the screen.
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

}
