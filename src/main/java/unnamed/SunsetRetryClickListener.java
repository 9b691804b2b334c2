package unnamed;

import android.view.View;

import com.syvovex.qew.ui.SunsetScreen;

public final class SunsetRetryClickListener implements View.OnClickListener { 
	private SunsetScreen screen;
	
	public SunsetRetryClickListener(SunsetScreen screen) {
		this.screen = screen;
	}

	@Override 
	public final void onClick(View v) { 
		// Each retry starts a new DtvAppCheckOutTask for the screen's target package.
		screen.new DtvAppCheckOutTask(screen.targetPackage).executeTask(new Void[0]); 
	} 
}
