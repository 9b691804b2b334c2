/*
 * Completes a seek for one of two playback screens, since each constructor sets only one of them.
 * For the LanlaZa screen, run may resume the player, then updates the controls and closes the
 * playback controller. For the Nex screen it only updates the controls. Any Throwable is logged
 * rather than passed on, so the thread that runs it continues.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;
import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

public final class SeekCompleteRunnable implements Runnable {
    private NexPlaybackScreen screen;

    private LanlaZaPlaybackScreen lanlaZaScreen;

    public SeekCompleteRunnable(NexPlaybackScreen screen) {
        this.screen = screen;
    }

    public SeekCompleteRunnable(LanlaZaPlaybackScreen screen) {
        this.lanlaZaScreen = screen;
    }

    @Override
    public final void run() {
        // A set LanlaZa screen takes priority; otherwise the Nex screen must be set.
        if (this.lanlaZaScreen != null) {
            try {
                // The player resumes only after a seek and in state 4. Controls are re-enabled and
                // the seek finished in every case.
                if (lanlaZaScreen.mediaController.seeking && 4 == lanlaZaScreen.player.getState()) {
                    lanlaZaScreen.player.resume();
                }
                lanlaZaScreen.mediaController.updateControls();
                lanlaZaScreen.playbackController.close();
            } catch (Throwable e) {
                LanlaZaPlaybackScreen.getLogger(lanlaZaScreen).error("LanlaZaPlaybackScreenon seek complete:  caught exception enabling media player controls", e);
            }
            return;
        }
        try {
            this.screen.mediaController.updateControls();
        } catch (Throwable ex) {
            // Errors from the Nex screen are logged with the same message text as the LanlaZa
            // branch.
            LogUtil.errorWithException("NexPlaybackScreen", "on seek complete:  caught exception enabling media player controls", ex);
        }
    }
}
