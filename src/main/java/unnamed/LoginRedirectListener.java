/*
 * Action that sends the user back to login. It resets the engine's registration state to
 * FIRSTTIME, logs the client out, sets the setUpgradeDrmVersion74 preference to true and starts
 * LoginScreen from the main screen.
 */
package unnamed;

import android.content.Intent;

import com.syvovex.qew.ui.LoginScreen;
import com.syvovex.qew.ui.MainScreen;

public final class LoginRedirectListener implements Action
{
	public LoginRedirectListener(MainScreen owner)
	{
		this.screen = owner;
	}
	
	@Override
	public final void perform()
	{
		MainScreen.getQewEngine(this.screen).setRegistrationState(PlaybackControl.RegistrationState.FIRSTTIME);
		MainScreen.getClient(this.screen).logout();
		PreferencesManager.setUpgradeDrmVersion74(true);
		Intent intent = new Intent(this.screen, LoginScreen.class);
		// The main screen is not finished here.
		this.screen.startActivity(intent);
	}
	
	private MainScreen screen;
}
