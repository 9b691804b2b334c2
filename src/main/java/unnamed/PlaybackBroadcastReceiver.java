package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Listens for system broadcast messages that may necessitate a closing or
 * pausing of the streaming playback screen.
 *
 * @see LanlaZaPlaybackScreen
 */
public final class PlaybackBroadcastReceiver extends BroadcastReceiver {

    /**
     * The view referenced for the screen.
     */
    final LanlaZaPlaybackScreen screen;

    /**
     * Constructs a new broadcast receiver for the given screen.
     * @param screen the streaming playback screen to refer to when messages
     *               are received.
     */
    public PlaybackBroadcastReceiver(LanlaZaPlaybackScreen screen) {
        super();
        this.screen = screen;
    }

    /**
     * Each matching action posts its work with runOnUiThread. Both checks run independently, and
     * any other action is only logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LanlaZaPlaybackScreen.getVideoLogger(screen).info(
                "[LanlaZaPlaybackScreen] Received broadcast intent " +
                        action
        );

        // Close the screen when the device screen turns off.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LanlaZaPlaybackScreen.getStateLogger(screen).error(
                    "[LanlaZaPlaybackScreen] Closing live streaming " +
                            "playback screen on ACTION_SCREEN_OFF"
            );
            screen.runOnUiThread(new TerminatePlaybackTask(this));
        }

        // Pause on low battery, but don't resume afterwards.
        if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            LanlaZaPlaybackScreen.getRenderLogger(screen).error(
                    "[LanlaZaPlaybackScreen]Pausing live streaming " +
                            "playback screen on ACTION_BATTERY_LOW"
            );
            // PausePlaybackTask2 pauses playback, then marks a pending start.
            screen.runOnUiThread(new PausePlaybackTask2(this));
        }
    }

}
