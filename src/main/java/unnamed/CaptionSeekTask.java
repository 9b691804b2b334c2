/*
 * Runnable that asks the closed caption manager to start captions at a seek time computed from a
 * position, the media duration, the video view and the playback rate. It does this only while the
 * settings flag is still unset, and then sets the flag.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager;
import com.syvovex.qew.ui.playback.PlaybackVideoView;

public final class CaptionSeekTask implements Runnable {
    private ClosedCaptionManager manager;
    private long position;
    private Media media;
    private PlaybackVideoView videoView;
    private double rate;
    private boolean accurate;

    public CaptionSeekTask(ClosedCaptionManager manager, long position, Media media, PlaybackVideoView videoView, double rate, boolean accurate) {
        this.manager = manager;
        this.position = position;
        this.media = media;
        this.videoView = videoView;
        this.rate = rate;
        this.accurate = accurate;
    }

    @Override
    public void run() {
        // Once setInitialized has run, a later run of this task does nothing while the flag stays
        // set.
        if (!QewSettings.isInitialized()) {
            ClosedCaptionManager.getLogger(this.manager).error("[ClosedCaptionMManager] call getCurrentPTS(" + this.position + ")");

            try {
                long seekTime = ClosedCaptionManager.calculateSeekTime(this.manager, this.position, this.media.getDurationMillis(), this.videoView, this.rate);
                ClosedCaptionManager.getLogger(this.manager).error("[ClosedCaptionMManager] ask cc seek to " + seekTime);
                this.manager.sendStartMessage(seekTime, this.media, this.accurate);
            } catch (Exception e) {
                ClosedCaptionManager.getLogger(this.manager).error("ecxeption", e);
            }

            // Runs even when the seek failed, because the exception is caught above, so this task
            // does not retry a failed seek.
            QewSettings.setInitialized();
        }

    }
}
