/*
 * Click listener that, on any click of its view, asks NewDeviceScreen to open offline content for
 * the screen it was built with.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.device.NewDeviceScreen;

final public class NewDeviceDeleteClickListener implements View.OnClickListener {
	private NewDeviceScreen screen;

	public NewDeviceDeleteClickListener(NewDeviceScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		NewDeviceScreen.openOfflineContent(this.screen);
	}
}
