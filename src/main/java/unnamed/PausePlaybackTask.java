package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Task that pauses the player and shows the controls.
 *
 **/
public final class PausePlaybackTask implements Runnable {

    /** Parent instance */
    private LanlaZaPlaybackScreen parent;
    
    public PausePlaybackTask(final LanlaZaPlaybackScreen theParent) {
        this.parent = theParent;
    }
    
    @Override
    public final void run() {
        // The controls are forced visible after pausing so the user can act on the paused stream.
        this.parent.player.pause();
        this.parent.mediaController.updatePlayPauseButtons(true);
    }

}
