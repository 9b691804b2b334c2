package unnamed;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.TextView;

import com.syvovex.qew.ui.playback.PlaybackScreen;

/**
 * Listener triggered when VideoView has completed seeking
 */
final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final PlaybackPreparedListener outer;
    
    // keeps seek position
    int seekPosition;

    SeekCompleteListener(PlaybackPreparedListener outer) {
        this.outer = outer;
    }

    /**
     * Called after each seek. The landing position saved here is what SeekWaitTask waits to see
     * change.
     */
    @Override
    public final void onSeekComplete(final MediaPlayer mp) {
        // not in seek mode
        outer.screen.videoView.pendingSeek = 0;

        PlaybackScreen.getLogger(outer.screen).info("[PlaybackScreen] onSeekComplete()");

        // save seek position
        seekPosition = outer.screen.videoView.getCurrentPosition();
        PlaybackScreen.getLogger(outer.screen).info("[PlaybackScreen] this.mSeekPosition = " + seekPosition);

        // Playback resumes unless the controller is paused for the activity.
        if (!outer.screen.mediaController.isPausedForActivity) {
            outer.screen.videoView.start();
            PlaybackScreen.getLogger(outer.screen).info("[PlaybackScreen] onSeekComplete:  started playback");
        }

        // While a watch task is still running, it is left to finish: the time view, the new task
        // and the caption restart are all skipped.
        if (PlaybackScreen.getTrickplayTask(outer.screen) != null &&
                PlaybackScreen.getTrickplayTask(outer.screen).getStatus() == AsyncTask.Status.RUNNING) {
            // a trickplay task is already running
            return;
        }

        // re-enable the time view when a trickplay operation completes
        PlaybackScreen.getStatusView(outer.screen).setVisibility(TextView.VISIBLE);

        // A watch task starts only when playing or when auto-play is pending; otherwise only the
        // caption restart below runs.
        if (outer.screen.videoView.isPlaying()
                || PlaybackScreen.isAutoPlay(outer.screen)) {
    
    
            if (!PlaybackScreen.isCaptionBusy()) {
                // With controls showing, loading views are shown and controls are marked hidden;
                // otherwise the trickplay loading indicator is used. Both are skipped while
                // captions are busy.
                if (PlaybackScreen.isControlsVisible(outer.screen)) { 
                    PlaybackScreen.showLoading(outer.screen);
                    PlaybackScreen.clearControlsVisible(outer.screen);
                } else {
                    PlaybackScreen.enableLoadingOnTrickplay(outer.screen);
                }
            }

            // start new AsyncTask to monitor current video position until a
            // change is detected
            if (PlaybackScreen.getTrickplayTask(outer.screen) != null &&
                    PlaybackScreen.getTrickplayTask(outer.screen).getStatus() == AsyncTask.Status.RUNNING) {
                // cancel a task that is still running before starting a new one
                PlaybackScreen.getTrickplayTask(outer.screen).cancel(true);
            }

            // The task compares against seekPosition on this listener, so the position must be
            // saved before the task starts.
            PlaybackScreen.setTrickplayTask(outer.screen, new SeekWaitTask(
            		this, mp));

            PlaybackScreen.getTrickplayTask(outer.screen).executeTask();

        }
        if (!PlaybackScreen.isCaptionBusy()) {
            PlaybackScreen.restartCaptionTask(outer.screen);
        }
    }
}
