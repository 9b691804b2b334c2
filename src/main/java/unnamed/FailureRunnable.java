/*
 * UI-thread task that NetworkVerifyListener posts when verification reports a state change. It
 * clears the screen's refreshing state, logs the failure and hides the middle progress bar.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.syvovex.qew.ui.screens.NetworkAssistantScreen;

final class FailureRunnable implements Runnable {
	private NetworkVerifyListener outer;

	FailureRunnable(NetworkVerifyListener listener) {
		this.outer = listener;
	}

	@Override
	public final void run() {
		// An exception from these view updates is logged instead of leaving the posted task.
		try {
			NetworkAssistantScreen.clearRefreshing(this.outer.screen);

			NetworkAssistantScreen.getLoggerRef(this.outer.screen).error(
					"[NetworkAssistantScreen] Finshed verifying remote access. Result = Failure");
			ProgressBar midProgressBar = NetworkAssistantScreen.getMidProgressBar(this.outer.screen);
			midProgressBar.setVisibility(View.GONE);

		} catch (Exception e) {
			LogUtil.logException("NetworkAssistantScreen", "OnRemoteAccessVerifyFailure:  caught exception", e);
		}
	}
}
