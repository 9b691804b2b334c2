/*
 * Click listener that, on any click of its view, asks NewDeviceScreen to finish the screen it was
 * built with and return a result.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.device.NewDeviceScreen;

final public class NewDeviceOnClickListener implements View.OnClickListener {
	private NewDeviceScreen screen;

	public NewDeviceOnClickListener(NewDeviceScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		NewDeviceScreen.finishWithResult(this.screen);
	}
}
