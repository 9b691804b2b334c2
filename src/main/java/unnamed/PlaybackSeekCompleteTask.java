/*
 * Runs after a seek completes. It hides the playback screen's loading views and turns off loading
 * for trick play. Any exception is logged through the screen's logger instead of escaping run.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Task run when a seek has completed.
 *
 **/
public final class PlaybackSeekCompleteTask implements Runnable {

    /** Parent instance */
    private LanlaZaPlaybackScreen parent;
    
    public PlaybackSeekCompleteTask(final LanlaZaPlaybackScreen theParent) {
        this.parent = theParent;
    }
    
    public final void run() {
        try {    
            LanlaZaPlaybackScreen.hideLoadingViewsOf(this.parent);
            this.parent.disableLoadingOnTrickplay();
        } catch (Exception e) {
            LanlaZaPlaybackScreen.getOpenLogger(this.parent).logThrowable("LanlaZaPlaybackScreenonMediaStreamSeekComplete:  caught exception", e);
        }        
    }
}
