/*
 * Closes the streaming playback screen; PlaybackBroadcastReceiver posts it to the UI thread when
 * the device screen turns off. It resets the playback controller, closes playback and finishes the
 * screen, in that order. An exception from any step is logged and not rethrown, and the steps
 * after it are skipped.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

final class TerminatePlaybackTask implements Runnable {

    /**
     * The reference back to the outer class.
     */
    private PlaybackBroadcastReceiver receiver;

    /**
     * Constructs a new task.
     *
     * @param owner the owner of this task.
     */
    TerminatePlaybackTask(PlaybackBroadcastReceiver owner) {
        receiver = owner;
    }

    @Override
    public void run() {
        try {
            LanlaZaPlaybackScreen screen = receiver.screen;
            LogUtil.verbose("LanlaZaPlaybackScreen", "terminatePlayback()");
            screen.playbackController.reset();
            screen.closePlayback();
            receiver.screen.finish();
        } catch (final Exception e) {
            LanlaZaPlaybackScreen.getDurationLogger(receiver.screen)
                    .error(
                            "LanlaZaPlaybackScreenCaught exception " +
                                    "finishing LanlaZaPlaybackScreen " +
                                    "on ACTION_SCREEN_OFF", e
                    );
        }
    }
}
