/*
 * Logging async task whose background step calls getProgress on the main screen's contingency
 * plan, ignores the result and returns null.
 */
package unnamed;

import com.syvovex.qew.ui.MainScreen;

public final class MainScreenBackgroundTask extends LoggingAsyncTask
{
	public MainScreenBackgroundTask(MainScreen owner)
	{
		super();
		this.screen = owner;
	}
	
	@Override
	protected final Object doInBackgroundLocal(Object[] params)
	{
		MainScreen.getContingencyPlan(this.screen).getProgress();
		return null;
	}
	
	private MainScreen screen;
}
