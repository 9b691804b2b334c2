/*
 * Runnable, posted with a NetworkAssistantScreen and an action code, that shows or hides that
 * screen's bottom progress bar.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.screens.NetworkAssistantScreen;

public final class NetworkProgressRunnable implements Runnable {
	private NetworkAssistantScreen screen;
	private int visibility;

	public NetworkProgressRunnable(NetworkAssistantScreen parent, int visibilityConstant) {
		this.screen = parent;
		this.visibility = visibilityConstant;
	}

	@Override
	public final void run() {
		// 0 shows the bottom progress bar, 1 hides it
		switch (this.visibility) {
			case 0: {
				NetworkAssistantScreen.getBottomProgressBar(this.screen).setVisibility(View.VISIBLE);
				break;
			}
			case 1: {
				NetworkAssistantScreen.getBottomProgressBar(this.screen).setVisibility(View.GONE);
				break;
			}
			// Other codes leave the bar as it is. This includes View.GONE (8) and View.INVISIBLE
			// (4), because only 0 and 1 are handled.
			default:
				break;
		}
	}
}
