/*
 * Relays device-discovery events from a background scan to the add-device screen by posting
 * runnables to its UI thread.
 */
package unnamed;

import com.syvovex.qew.ui.AddDeviceScreen;

import java.util.ArrayList;

public final class DiscoveryListener implements DownloadCallback2 {
  final AddDeviceScreen screen;

  public DiscoveryListener(AddDeviceScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onListUpdated(ArrayList deviceList) {
    // List updates that arrive after the screen has stopped scanning are dropped, while status
    // reports are posted regardless.
    if (!AddDeviceScreen.isScanning(this.screen)) {
      return;
    }
    screen.runOnUiThread(new DeviceListUpdater(this, deviceList));
  }

  @Override
  public final void onStatus(String statusText, int errorCode) {
    screen.runOnUiThread(new SearchErrorRunnable(this, errorCode, statusText));
  }
}
