/*
 * Device-state callback for the show details screen that logs each outcome through the screen's
 * logger; only success also clears the shared UI state, and cancel does nothing.
 */
package unnamed;

import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

public final class ShowDetailsCallback implements DeviceStateListener {
	private ShowDetailsScreen activity;

	public ShowDetailsCallback(ShowDetailsScreen activity) {
		this.activity = activity;
	}

	public final void onCancel() {
	}

	public final void onComplete() {
		ShowDetailsScreen.getLogger(activity).error(
				"ShowDetailsScreen onSearchingForGenieGO");
	}

	public final void onFailure() {
		ShowDetailsScreen.getLogger(activity).error(
				"[ShowDetailsScreen] callback onOffline()");
	}

	public final void onSuccess() {
		ShowDetailsScreen.getLogger(activity).info(
				"[ShowDetailsScreen] callback onOnline()");
		QewUIUtility.clearState();
	}
}
