/*
 * Action that sets result code 1 with no data on the screen, then calls setFullscreen(true, 3) on
 * the engine returned by AllContentScreen.getQewEngine.
 */
package unnamed;

import com.syvovex.qew.ui.AllContentScreen;

public final class ResultFinishListener implements Action
{
	private AllContentScreen screen;

	public ResultFinishListener(AllContentScreen allContentScreen)
	{
		this.screen = allContentScreen;
	}

	@Override
	public final void perform()
	{
		screen.setResult(1, null);
		
		AllContentScreen.getQewEngine(screen).setFullscreen(true, 3);
	}
}
