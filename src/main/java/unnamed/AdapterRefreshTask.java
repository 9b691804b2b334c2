/*
 * Runnable that, when run, tells the given screen's content adapter that its data changed, so the
 * list is redrawn.
 */
package unnamed;

import com.syvovex.qew.ui.LiveProgramsScreen;

public final class AdapterRefreshTask implements Runnable
{
	private LiveProgramsScreen screen;

	public AdapterRefreshTask(LiveProgramsScreen screen) {
		this.screen = screen;
	}
	
    public final void run()
    {
        screen.contentAdapter.notifyDataSetChanged();
    }
}
