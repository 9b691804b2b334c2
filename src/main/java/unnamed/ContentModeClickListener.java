/*
 * Click handler that, on every click, asks the held PhoneContentScreen to launch its all-content
 * screen with the MODE_CHANGE result code.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.PhoneContentScreen;

public final class ContentModeClickListener implements View.OnClickListener {
	public ContentModeClickListener(PhoneContentScreen screen) {
		this.screen = screen;
	}
	@Override
	public final void onClick(View view) {
		PhoneContentScreen.launchAllContentScreen(this.screen, ContentScreen.ResultCode.MODE_CHANGE);
	}
	private PhoneContentScreen screen;
}
