/*
 * Runnable that clears the screen's captions, enables trickplay loading and shows the loading
 * indicator; any exception is logged through the screen's time logger and not passed on.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

public final class PlaybackSeekRunnable implements Runnable {

    private LanlaZaPlaybackScreen caller;

    public PlaybackSeekRunnable(LanlaZaPlaybackScreen v) {
        caller = v;
    }

    @Override
    public final void run() {
        try {
            LanlaZaPlaybackScreen.clearCaptionsOf(caller);
            caller.enableLoadingOnTrickplay();
            LanlaZaPlaybackScreen.setLoadingVisible(caller, true);
        } catch (Exception ex) {
            LanlaZaPlaybackScreen.getTimeLogger(caller).error("LanlaZaPlaybackScreenonMediaStreamStartSeek:  caught exception", ex);
        }
    }
}
