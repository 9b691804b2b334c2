/*
 * Connection callback that routes the main screen by connection outcome. A LAN or remote device
 * found opens AllContentScreen with launcher scenario extra 0, while offline hands off to
 * MainScreen.onLaunchContent.
 */
package unnamed;

import android.content.Intent;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.MainScreen;

public final class ContentScreenNavigator implements ConnectionCallback
{
	private MainScreen screen;
	
	public ContentScreenNavigator(MainScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onLanNomadFound()
	{
		Intent i = new Intent(screen, AllContentScreen.class);
		int scenario = AllContentScreen.LauncherScenario.SCENARIO_DEFAULT;
		i.putExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", 0);
		this.screen.startActivity(i);
		// Calling overridePendingTransition(0, 0) right after startActivity turns off the enter
		// and exit animations for this switch.
		this.screen.overridePendingTransition(0,0);
	}
	
	/**
	 * Same launch as onLanNomadFound: scenario extra 0 and no transition animation.
	 */
	@Override
	public final void onRemoteNomadFound()
	{
		Intent intent = new Intent(screen, AllContentScreen.class);
		int scenario = AllContentScreen.LauncherScenario.SCENARIO_DEFAULT;
		intent.putExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", 0);
		screen.startActivity(intent);
		screen.overridePendingTransition(0,0);
	}
	
	@Override
	public final void onOffline()
	{
		MainScreen.onLaunchContent(screen);
	}
}
