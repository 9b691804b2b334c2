/*
 * Pauses the screen's player, then refreshes the media controller's play/pause buttons, passing
 * true.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * A task to pause the playback screen.
 */
public final class PlaybackPauser implements Runnable {
    private LanlaZaPlaybackScreen screen;

    public PlaybackPauser(LanlaZaPlaybackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.player.pause();
        this.screen.mediaController.updatePlayPauseButtons(true);
    }
}
