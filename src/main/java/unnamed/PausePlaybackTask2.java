package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Posted to the UI thread by PlaybackBroadcastReceiver on low battery.
 */
final class PausePlaybackTask2 implements Runnable {

    /**
     * The reference back to the outer class.
     */
    private PlaybackBroadcastReceiver receiver;

    /**
     * Constructs a new task.
     *
     * @param owner the owner of this task.
     */
    PausePlaybackTask2(PlaybackBroadcastReceiver owner) {
        receiver = owner;
    }

    @Override
    public void run() {
        // Pauses first, then calls setPendingStart. If pausePlayback throws, setPendingStart is
        // skipped and the exception is only logged.
        try {
            receiver.screen.pausePlayback();
            LanlaZaPlaybackScreen.setPendingStart(receiver.screen);
        } catch (final Exception e) {
            LanlaZaPlaybackScreen.getBufferLogger(receiver.screen)
                    .error(
                            "LanlaZaPlaybackScreenCaught exception " +
                                    "pausing LanlaZaPlaybackScreen on " +
                                    "ACTION_BATTERY_LOW",
                            e);

        }
    }
}
