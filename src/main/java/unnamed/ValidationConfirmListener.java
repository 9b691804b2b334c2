/*
 * On confirmation, sets the installer's result to 1 with no data and has the installer's engine
 * handle the result with arguments true and 3.
 */
package unnamed;

import com.syvovex.qew.installer.ApplicationInstaller;

/**
 * Confirm action of the account validation dialog.
 */
final class ValidationConfirmListener implements Action {

	private AccountValidationAction action;

	@Override
	public final void perform() {
		( action).installer.setResult(1, null);
		ApplicationInstaller.getEngine(action.installer).handleResult(true, 3);
	}

	ValidationConfirmListener(AccountValidationAction validationAction) {
		action = validationAction;
	}

}
