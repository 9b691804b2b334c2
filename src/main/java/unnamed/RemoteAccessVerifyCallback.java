package unnamed;

import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;

/**
 * Callback for the out of home access verification.
 *
 * Both results are handled on the UI thread of the setup screen.
 *
 **/
public final class RemoteAccessVerifyCallback implements ServerStateListener {

	/** Setup screen. */
	final OutHomeAccessSetup setup;

	/**
	 * Constructor.
	 * @param s the parent
	 */
	public RemoteAccessVerifyCallback(final OutHomeAccessSetup s) {
		this.setup = s;
	}

	@Override
	public final void onReady() {
		// Success posts a task that marks the router configured.
		this.setup.runOnUiThread(
				new RemoteAccessVerifySuccessTask(this));
	}

	@Override
	public final void onStateChanged(final NomadResult result) {
		// The failure result is captured now, and the failure task reads it later on the UI
		// thread.
		this.setup.runOnUiThread(
				new RemoteAccessVerifyFailureTask(this, result));
	}
}
