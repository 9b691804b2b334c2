/*
 * Action that marks the add-device screen with result code 1, then turns its controller's
 * fullscreen mode off.
 */
package unnamed;

import com.syvovex.qew.ui.AddDeviceScreen;

public final class AddDeviceDoneListener implements Action {
  private AddDeviceScreen screen;

  public AddDeviceDoneListener(AddDeviceScreen _this) {
    super();
    screen = _this;
  }

  @Override
  public final void perform() {
    this.screen.setResult(1);
    AddDeviceScreen.getController(this.screen).setFullscreen(false, 0);
  }
}
