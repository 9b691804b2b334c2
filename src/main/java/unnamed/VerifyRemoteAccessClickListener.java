package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;

/**
 * Listener starting the out of home access verification.
 *
 **/
public final class VerifyRemoteAccessClickListener implements
		android.view.View.OnClickListener {

	/** Setup screen. */
	final OutHomeAccessSetup setup;

	/**
	 * Constructor.
	 * @param s the parent
	 */
	public VerifyRemoteAccessClickListener(final OutHomeAccessSetup s) {
		this.setup = s;
	}

	@Override
	public final void onClick(final View view) {
		// Show a 'wait for remote access' dialog
		OutHomeAccessSetup.setProgressDialog(
				this.setup, ProgressDialog.show(this.setup, "",
				this.setup.getString(2131100089), true,
				true, new VerifyCancelListener(VerifyRemoteAccessClickListener.this)));
		// The dialog can be cancelled with back but not by touching outside it. It is stored
		// before register so the success and failure tasks can dismiss it.
		OutHomeAccessSetup.getProgressDialog(
				this.setup).setCanceledOnTouchOutside(false);

		// Non-blocking: the listener is called back on success or failure
		OutHomeAccessSetup.getNetworkManager(
				this.setup).register(
						this.setup.networkListener, false);
	}
}
