/*
 * Handles cancelling the verification progress dialog. It logs the cancel, dismisses and clears
 * the setup screen's stored dialog if one is set, cancels the network manager and finishes the
 * setup screen.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;

/**
 * Cancel listener for the verification progress dialog.
 *
 **/
public final class DismissProgressListener implements
		android.content.DialogInterface.OnCancelListener {

	/** Setup. */
	private OutHomeAccessSetup setup;

	/**
	 * Constructor.
	 * @param s the setup
	 */
	public DismissProgressListener(final OutHomeAccessSetup s) {
		this.setup = s;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		LogUtil.warn("OutHomeAccessSetup",
				"Test for Out of Home Access cancelled");

		if (OutHomeAccessSetup.getProgressDialog(this.setup) != null) {
			OutHomeAccessSetup.getProgressDialog(this.setup).dismiss();
			// Clearing the stored reference means the null checks on it elsewhere will not dismiss
			// this dialog again.
			OutHomeAccessSetup.setProgressDialog(
					this.setup, (ProgressDialog) null);
		}

		OutHomeAccessSetup.getNetworkManager(this.setup).cancel();

		this.setup.finish();
	}
}
