/*
 * Click listener that, on any click of its view, asks NewDeviceScreen to start the add-device
 * screen from the screen it holds.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.device.NewDeviceScreen;

final public class NewDeviceSaveClickListener implements View.OnClickListener {
	private NewDeviceScreen screen;

	public NewDeviceSaveClickListener(NewDeviceScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		NewDeviceScreen.startAddDeviceScreen(this.screen);
	}
}
