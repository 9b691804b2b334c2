package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class SeekCompleteRunnable implements Runnable {
    private NexPlaybackScreen screen;

    public SeekCompleteRunnable(NexPlaybackScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Anything thrown while re-enabling the controls is logged and swallowed, so it cannot
        // escape the posting thread.
        try {
            this.screen.mediaController.enableControls();
        } catch (Throwable ex) {
            LogUtil.errorWithException("NexPlaybackScreen", "on seek complete:  caught exception enabling media player controls", ex);
        }
    }
}
