/*
 * Closes local playback when the device screen turns off. Every broadcast action it receives is
 * logged as a warning. Only ACTION_SCREEN_OFF logs the close on the screen's logger and posts a
 * ScreenOffFinishTask to the screen's UI thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvovex.qew.ui.playback.PlaybackScreen;

public final class ScreenOffReceiver2
  extends BroadcastReceiver {
	final PlaybackScreen screen;
	public ScreenOffReceiver2(PlaybackScreen screen) {
		this.screen = screen;
	}
	@Override
	public final void onReceive(final Context receiverContext, final Intent intentReceived) {
		String intentAction = intentReceived.getAction();
		LogUtil.warn("PlaybackScreen", "Received broadcast intent " + intentAction);
		if (Intent.ACTION_SCREEN_OFF.equals(intentAction)) {
			PlaybackScreen.getLogger(this.screen).info("[PlaybackScreen] Closing local playback screen on ACTION_SCREEN_OFF");
			// The task gets this receiver rather than the screen and reaches the screen through
			// the package-visible field.
			this.screen.runOnUiThread(new ScreenOffFinishTask(this));
		}
	}
}
