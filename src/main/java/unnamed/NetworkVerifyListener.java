/*
 * Passes the results of remote-access verification to the UI thread. onReady posts
 * SuccessRunnable, and every state change posts FailureRunnable whatever its value. Both runnables
 * reach the screen through the package-visible screen field.
 */
package unnamed;

import com.syvovex.qew.ui.screens.NetworkAssistantScreen;

public final class NetworkVerifyListener implements ServerStateListener {
	final NetworkAssistantScreen screen;

	public NetworkVerifyListener(NetworkAssistantScreen t) {
		this.screen = t;
	}

	@Override
	public final void onReady() {
		this.screen.runOnUiThread(new SuccessRunnable(this));
	}

	@Override
	public final void onStateChanged(NomadResult state) {
		this.screen.runOnUiThread(new FailureRunnable(this));
	}
}
