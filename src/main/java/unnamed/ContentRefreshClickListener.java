/*
 * Click handler that forwards every click to the held screen's doHelp method.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.PhoneContentScreen;

public final class ContentRefreshClickListener implements View.OnClickListener {
	public ContentRefreshClickListener(PhoneContentScreen screen) {
		this.screen = screen;
	}
	@Override
	public final void onClick(View v) {
		this.screen.doHelp();
	}
	private PhoneContentScreen screen;
}
