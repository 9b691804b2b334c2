/*
 * On click, marks the primary button pressed and the secondary released, then finishes the
 * playlist screen with no transition.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.PhonePlaylistScreen;

public final class PhonePlaylistCloseClickListener implements View.OnClickListener {
	private PhonePlaylistScreen screen;

	public PhonePlaylistCloseClickListener(PhonePlaylistScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		PhonePlaylistScreen.getPrimaryButton(screen).setPressed(true);
		PhonePlaylistScreen.getSecondaryButton(screen).setPressed(false);

		this.screen.finish();
		// Passing zero for both animations suppresses the exit transition.
		this.screen.overridePendingTransition(0, 0);

	}
}
