/*
 * Reacts to network state on the media details screen. Going online logs, clears the shared UI
 * state and refreshes the screen. Going offline and completion only log, and cancel does nothing.
 */
package unnamed;

import com.syvovex.qew.ui.mediadetail.AbstractMediaDetailsScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

/**
 * Network listener used for the media details screen.
 */
public final class MediaDetailsNetworkListener implements DeviceStateListener {

	private AbstractMediaDetailsScreen screen;

	public MediaDetailsNetworkListener(AbstractMediaDetailsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onSuccess() {

		AbstractMediaDetailsScreen.getLogger(screen).info(
				"[AbstractMediaDetailsScreen] callback onOnline()");

		// The shared UI state is cleared before the screen is refreshed.
		QewUIUtility.clearState();
		AbstractMediaDetailsScreen.refreshScreen(screen);
	}

	@Override
	public final void onFailure() {

		AbstractMediaDetailsScreen.getLogger(screen).info(
				"[AbstractMediaDetailsScreen] callback onOffline()");

	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete() {
		AbstractMediaDetailsScreen.getLogger(screen).error(
				"AbstractMediaDetailsScreen onSearchingForGenieGO");
	}
}
