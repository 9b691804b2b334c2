/*
 * Broadcast receiver that closes the playback screen when the device screen turns off. It logs
 * every action it receives and, only for ACTION_SCREEN_OFF, posts a FinishRunnable to the screen's
 * UI thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

/**
 * The Class ScreenOffReceiver.
 */
public final class ScreenOffReceiver extends BroadcastReceiver {
    
    /** The screen. */
    final NexPlaybackScreen screen;

    public ScreenOffReceiver(final NexPlaybackScreen ac) {
        super();
        screen = ac;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        LogUtil.warn("NexPlaybackScreen", "Received broadcast intent " + action);

        // Calling equals on the constant avoids a NullPointerException when the intent has no
        // action.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            NexPlaybackScreen.getLogger3(screen).log("[NexPlaybackScreen] Closing local playback screen on ACTION_SCREEN_OFF");
            screen.runOnUiThread(new FinishRunnable(this));
        }

    }
}
