/*
 * On a click, reads the screen's unlock checkbox and locks parental controls exactly when the box
 * is unchecked, so a checked box gives setLocked(false).
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.parentalcontrols.ParentalControlsScreen;

public final class ParentalControlToggleListener implements View.OnClickListener {

  private ParentalControlsScreen screen;

  public ParentalControlToggleListener(ParentalControlsScreen owner) {
    this.screen = owner;
  }

  @Override
  public final void onClick(View v) {
    boolean unlockNow = ParentalControlsScreen.getUnlockCheckBox(this.screen).isChecked();
    this.screen.parentalControlManager.setLocked(!unlockNow);
  }

}
