package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;

/**
 * Cancel listener for the verification progress dialog.
 *
 **/
final class VerifyCancelListener implements DialogInterface.OnCancelListener {

	/** Parent. */
	private VerifyRemoteAccessClickListener parent;

	/**
	 * Constructor.
	 * @param p the parent
	 */
	VerifyCancelListener(final VerifyRemoteAccessClickListener p) {
		this.parent = p;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// The order is: clear the reference, stop polling, then finish the screen.
		LogUtil.warn("OutHomeAccessSetup",
				"Test for Out of Home Access cancelled");

		if (OutHomeAccessSetup.getProgressDialog(
				this.parent.setup) != null) {
			// Only the reference is cleared here; cancelling a dialog already dismisses it.
			OutHomeAccessSetup.setProgressDialog(
					this.parent.setup, (ProgressDialog) null);
		}

		// Be sure to cancel any polling for Out of Home access
		OutHomeAccessSetup.getNetworkManager(this.parent.setup).cancel();

		// go back to the previous screen
		this.parent.setup.finish();
	}

}
