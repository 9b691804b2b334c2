/*
 * Click handler that turns the pressed button's text black, then launches the login screen through
 * SplashScreen.launchLoginScreen.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.syvovex.qew.ui.SplashScreen;

public final class SplashButtonClickListener implements View.OnClickListener {
	private SplashScreen screen;
	private Button button;
	
	public SplashButtonClickListener(SplashScreen screen, Button button) { 
		this.screen = screen;
		this.button = button;
	}

	@Override
	public final void onClick(View arg0) {
		screen.getResources();
		this.button.setTextColor(Color.BLACK);
		SplashScreen.launchLoginScreen(screen);
	}
}
