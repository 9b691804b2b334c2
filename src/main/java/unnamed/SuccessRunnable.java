/*
 * UI-thread task that NetworkVerifyListener.onReady posts. It clears the screen's refreshing
 * state, shows the dongle icon drawable, hides the middle progress bar and logs the success.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.screens.NetworkAssistantScreen;

final class SuccessRunnable implements Runnable {
	private NetworkVerifyListener outer;

	SuccessRunnable(NetworkVerifyListener listener) {
		this.outer = listener;
	}

	@Override
	public final void run() {
		try {
			NetworkAssistantScreen.clearRefreshing(this.outer.screen);

			// If any of these view updates throws, the success line below is skipped and only the
			// exception is logged.
			ImageView dongleIcon = NetworkAssistantScreen.getDongleIcon(this.outer.screen);
			dongleIcon.setImageResource(R.drawable.dongle_icon);
			ProgressBar midProgressBar = NetworkAssistantScreen.getMidProgressBar(this.outer.screen);
			midProgressBar.setVisibility(View.GONE);

			NetworkAssistantScreen.getLogger(this.outer.screen).error(
					"[NetworkAssistantScreen] Finshed verifying remote access. Result = Success");
		} catch (Exception e) {
			LogUtil.logException("NetworkAssistantScreen", "OnRemoteAccessVerifySuccess:  caught exception", e);
		}
	}
}
