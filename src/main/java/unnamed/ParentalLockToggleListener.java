/*
 * Click handler that copies the lock checkbox's current checked state into the parental control
 * manager.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.parentalcontrols.ParentalControlsScreen;

public final class ParentalLockToggleListener implements View.OnClickListener {
	
	private ParentalControlsScreen screen;
	
	public ParentalLockToggleListener(ParentalControlsScreen screen) {
		this.screen = screen;
	}
	
	public final void onClick(View arg0) {
		// The state is read at click time, so the manager always gets the value the checkbox holds
		// when onClick runs.
		this.screen.parentalControlManager.setLocked(ParentalControlsScreen.getLockCheckBox(screen).isChecked());
	}
}
