package unnamed;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;

/**
 * Runnable for a successful remote access verification.
 *
 **/
final class RemoteAccessVerifySuccessTask implements Runnable {

	/** Parent. */
	private RemoteAccessVerifyCallback parent;

	/**
	 * Constructor.
	 * @param p the parent
	 */
	RemoteAccessVerifySuccessTask(final RemoteAccessVerifyCallback p) {
		this.parent = p;
	}

	@Override
	public final void run() {
		try {
			// The router is marked configured even when no progress dialog is held.
			OutHomeAccessSetup.setRouterConfigured(this.parent.setup, true);

			// 'wait for remote access' dialog should go away
			if (OutHomeAccessSetup.getProgressDialog(
					this.parent.setup) != null) {
				OutHomeAccessSetup.getProgressDialog(
						this.parent.setup).dismiss();

				// And re-enable the Remote Access
				OutHomeAccessSetup.getPlaybackEngine(
						this.parent.setup).setRemoteAccessEnabled(true);

				// The rest runs only while the dialog exists: remote access is re-enabled, then
				// the access mode chooses between the no-remote-access state and the configured
				// view.
				if (OutHomeAccessSetup.getNetworkManager(
						this.parent.setup).getAccessMode()
							== NetworkAccessMode.NO_NOMAD_OFFLINE) {

					OutHomeAccessSetup.showConnectionState(this.parent.setup,
							QewActivity.ConnectionState.NOREMOTEACCESS);
				} else {

					// configured for outside access
					OutHomeAccessSetup.showConfigured(this.parent.setup);
				}
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so it never leaves run.
			LogUtil.logException("OutHomeAccessSetup",
					"OnRemoteAccessVerifySuccess:  caught exception", e);
		}
	}

}
