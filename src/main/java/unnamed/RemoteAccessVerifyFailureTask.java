package unnamed;

import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;

/**
 * Runnable for a failed remote access verification.
 *
 **/
final class RemoteAccessVerifyFailureTask implements Runnable {

	/** Parent. */
	private RemoteAccessVerifyCallback parent;
	/** NomadResult. */
	private NomadResult result;

	/**
	 * Constructor.
	 * @param p the parent
	 * @param r the result
	 */
	RemoteAccessVerifyFailureTask(final RemoteAccessVerifyCallback p,
			final NomadResult r) {
		this.parent = p;
		this.result = r;
	}

	@Override
	public final void run() {
		try {
			// The router is marked not configured before the dialog is dismissed.
			OutHomeAccessSetup.setRouterConfigured(this.parent.setup, false);

			// 'wait for remote access' dialog should go away
			if (OutHomeAccessSetup.getProgressDialog(
					this.parent.setup) != null) {
				OutHomeAccessSetup.getProgressDialog(
						this.parent.setup).dismiss();
			}

			// The result is checked even when no dialog was showing, and it is passed on exactly
			// as received from the callback.
			OutHomeAccessSetup.checkTestResult(this.parent.setup, this.result);
		} catch (Exception e) {
			LogUtil.logException("OutHomeAccessSetup",
					"OnRemoteAccessVerifyFailure:  caught exception", e);
		}
	}

}
