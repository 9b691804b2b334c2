/*
 * Runnable that stops the verify screen's progress indicator and hides its spinner. If
 * verifyDeviceState passes, it then starts the network manager, enters offline mode, finishes the
 * screen and clears its pending state.
 */
package unnamed;

import com.syvovex.qew.ui.device.VerifyDeviceScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

final class VerifyDeviceTask
  implements Runnable
{
  private DeviceVerifyCallback holder;

  VerifyDeviceTask(DeviceVerifyCallback paramDeviceVerifyCallback)
  {
    this.holder = paramDeviceVerifyCallback;
  }

  @Override
  public final void run()
  {
    VerifyDeviceScreen.getProgressBar(this.holder.screen).setEnabled(false);
    // 4 is View.INVISIBLE, so the spinner keeps its layout space.
    VerifyDeviceScreen.getSpinner(this.holder.screen).setVisibility(4);
    // If verification fails, the screen stays open with both indicators stopped and nothing else
    // is started.
    if (!QewUIUtility.verifyDeviceState(false, this.holder.screen, false))
      return;
    VerifyDeviceScreen.getNetworkManager(this.holder.screen).start();
    DeviceVerifyCallback.startOfflineMode(this.holder);
    this.holder.screen.finish();
    VerifyDeviceScreen.clearPending(this.holder.screen);
  }
}
