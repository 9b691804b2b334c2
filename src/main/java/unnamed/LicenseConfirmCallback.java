/*
 * Confirm action of the "no license" dialog: it sets the client list's result code to 1 and asks
 * its engine to reload with true and 3.
 */
package unnamed;

import com.syvovex.qew.ui.activation.ActivationClientList;

final class LicenseConfirmCallback implements Action {
	private ActivationLicenseListener outer;

	LicenseConfirmCallback(ActivationLicenseListener listener) {
		this.outer = listener;
	}

	@Override
	public final void perform() {
		this.outer.clientList.setResult(1);
		ActivationClientList.getEngine(this.outer.clientList).reloadEngine(true, 3);
	}
}
