/*
 * Reports a failed DRM upgrade on the held MainScreen: logs an error, hides the progress
 * indicator, then calls isQueued with the string "3".
 */
package unnamed;

import com.syvovex.qew.ui.MainScreen;

/**
 * reports a failed upgrade caused by a DRM reactivation failure.
 */
final class UpgradeFailureRunnable implements Runnable {
	private DrmUpgradeController parent;
	private ScreenHolder2 holder;

	UpgradeFailureRunnable(DrmUpgradeController parent, ScreenHolder2 holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void run() {
		MainScreen.getLogger(holder.screen).error("[MainScreen] Failed to upgrade due to reactivate NDS DRM failure.");
		MainScreen.hideProgress(holder.screen);
		holder.screen.isQueued("3");
	}

}
