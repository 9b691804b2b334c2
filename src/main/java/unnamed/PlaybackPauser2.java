/*
 * Runnable that pauses the playback screen's video player and then enables its media controller,
 * in that order.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class PlaybackPauser2 implements Runnable {
    private NexPlaybackScreen screen;
    
    public PlaybackPauser2(NexPlaybackScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        screen.videoPlayer.pause();
        screen.mediaController.setEnabled(true);
    }
}
