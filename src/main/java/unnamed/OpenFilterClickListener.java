/*
 * Click handler that opens filtering through the held screen's doFilter2, passing the screen's
 * current read-mode ordinal and PhoneFilterScreen as the target class.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.ui.PhoneFilterScreen;

public final class OpenFilterClickListener implements View.OnClickListener {
	public OpenFilterClickListener(PhoneContentScreen screen) {
		this.screen = screen;
	}
	@Override
	public final void onClick(View view) {
		this.screen.doFilter2(this.screen.getReadModeOrdinal(), PhoneFilterScreen.class);
	}
	private PhoneContentScreen screen;
}
