package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Task to report a Nexplayer error code on the UI thread.
 *
 **/
public final class OpenNexplayerTask implements Runnable {

    /** Parent instance, LanlaZaPlaybackScreen */
    private LanlaZaPlaybackScreen parent;
    
    /** Actual error code from nexplayer */
    private int err;

    /**
     * @param theParent the nex streaming playback screen for callback
     * @param errorCode the error code indicating the problem
     */
    public OpenNexplayerTask(final LanlaZaPlaybackScreen theParent,
            final int errorCode) {
        this.parent = theParent;
        this.err = errorCode;
    }

    public final void run() {
        // This task may run on any thread, so the error report is re-posted to the UI thread,
        // tagged with the Nexplayer error source and the captured code.
        this.parent.runOnUiThread(new NetworkStateUpdateTask(
                this.parent, ProgressListener2.ErrorSource.Nexplayer, this.err));
    }    
}
