package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Task that forwards to the playback screen's pause handling.
 *
 **/
public final class ResumePlaybackTask implements Runnable {

    /** Parent instance */
    private LanlaZaPlaybackScreen parent;
    
    /**
     * @param theParent the nex streaming playback screen for ui updates
     */
    public ResumePlaybackTask(final LanlaZaPlaybackScreen theParent) {
        this.parent = theParent;
    }

    @Override
    public final void run() {
        // This calls the pause handling; the class name aside, no separate resume call is made
        // here.
        LanlaZaPlaybackScreen.handlePauseOf(this.parent);
    }
}
