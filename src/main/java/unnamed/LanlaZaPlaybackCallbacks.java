/*
 * Reacts to device state callbacks for a playback screen by writing log lines through the screen's
 * loggers. On failure it also stops an active player and then queues a network error update for
 * the screen on the UI thread.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

public final class LanlaZaPlaybackCallbacks implements DeviceStateListener {

	private LanlaZaPlaybackScreen screen;
	
	public LanlaZaPlaybackCallbacks(final LanlaZaPlaybackScreen outer) {
		this.screen = outer;
	}
	
	@Override
	public void onSuccess() {
		LanlaZaPlaybackScreen.getStreamLogger(this.screen).info( "[LanlaZaPlaybackScreen] callback onOnline()" );
	}

	@Override
	public void onFailure() {
		LanlaZaPlaybackScreen.getPlayerLogger(this.screen).info( "[LanlaZaPlaybackScreen] callback onOffline()" );
		final int state = this.screen.player.getState();
		// player is playing or paused
		if (3 == state || 4 == state) {
			this.screen.player.stop();
		}
		// The update goes through runOnUiThread so its view changes happen on the UI thread, after
		// the player has been stopped; it carries the Network error source and 0.
		screen.runOnUiThread(new NetworkStateUpdateTask(this.screen, ProgressListener2.ErrorSource.Network, 0));
	}

	@Override
	public void onCancel() {
		LanlaZaPlaybackScreen.getCaptionLogger(this.screen).error("LanlaZaPlaybackScreen onSearchingForGenieGO");
	}

	@Override
	public void onComplete() {
		LanlaZaPlaybackScreen.getMediaLogger(this.screen).error("LanlaZaPlaybackScreen onSearchingForGenieGO");
	}
}
