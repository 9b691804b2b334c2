/*
 * Wraps finishing the playback screen in a Runnable, so the close can be posted or run later on
 * another thread.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Task for finishing the playback screen.
 *
 **/
public final class FinishPlaybackTask implements Runnable {

    /** Parent instance */
    private LanlaZaPlaybackScreen parent;
    
    public FinishPlaybackTask(final LanlaZaPlaybackScreen theParent) {
        this.parent = theParent;
    }
    
    @Override
    public final void run() {
        this.parent.finish();
    }

}
