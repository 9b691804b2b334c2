package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

public final class SeekCompleteRunnable implements Runnable {

    private LanlaZaPlaybackScreen screen;

    public SeekCompleteRunnable(LanlaZaPlaybackScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {

        try {
            // The player resumes only when prepared and in state 4. Controls are re-enabled and
            // the seek finished in every case.
            if (screen.mediaController.prepared && 4 == screen.player.getState()) {
                screen.player.resume();
            }
            screen.mediaController.enableControls();
            screen.playbackController.finishSeek();
        } catch (Throwable e) {
            LanlaZaPlaybackScreen.getLogger(screen).error("LanlaZaPlaybackScreenon seek complete:  caught exception enabling media player controls", e);
        }
    }

}
