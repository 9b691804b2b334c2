/*
 * When the callback completes, shows a two-button dialog on the installer titled Account
 * Validation Required with only an OK label; pressing it runs ValidationConfirmListener, which
 * reads the installer back through this object's package-visible field.
 */
package unnamed;

import com.syvovex.qew.installer.ApplicationInstaller;

public final class AccountValidationAction implements Callback {

	final ApplicationInstaller installer;

	@Override
	public final void onComplete() {
		ValidationConfirmListener listener = new ValidationConfirmListener(this);
		CustomDialog helper = new CustomDialog();
		ApplicationInstaller installer = this.installer;
		this.installer.getResources();
		this.installer.getResources();
		helper.showTwoButtonActivityDialog(installer, "Account Validation Required", "", "Account Validation Required", listener, null,
				"OK");
	}

	public AccountValidationAction(ApplicationInstaller applicationInstaller) {
		this.installer = applicationInstaller;
	}

}
