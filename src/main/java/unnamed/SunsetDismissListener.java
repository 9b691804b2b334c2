/*
 * Dismiss handler that returns result code 11 with an empty Intent to the caller, finishes the
 * screen and passes 0, 0 so no transition animation plays.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.SunsetScreen;

public final class SunsetDismissListener implements View.OnClickListener { 
	private SunsetScreen screen;
	
	public SunsetDismissListener(SunsetScreen screen) {
		this.screen = screen;
	}

	@Override 
	public final void onClick(View v) { 
		screen.setResult(11, new Intent());
		screen.finish();
		screen.overridePendingTransition(0, 0);
	} 
}
