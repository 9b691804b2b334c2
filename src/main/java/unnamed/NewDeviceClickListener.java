/*
 * On any click, has the new-device screen start its verify screen through a static helper.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.device.NewDeviceScreen;

public final class NewDeviceClickListener implements View.OnClickListener {

  private NewDeviceScreen screen;

  public NewDeviceClickListener(NewDeviceScreen owner) {
    this.screen = owner;
  }

  public final void onClick(View view) {
    NewDeviceScreen.startVerifyScreen(this.screen);
  }

}
