package unnamed;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.LiveProgramsScreen;

/**
 * Posted with a delay after each edit of the live programs search box. When it runs, the shared
 * search text goes to the screen's search task, so only the last edit of a burst is searched.
 */
public final class DelayedSearchRunnable implements Runnable {
	private LiveProgramsScreen screen;

	public DelayedSearchRunnable(LiveProgramsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		this.screen.enqueueSearch(ContentScreen.emptyString);
	}
}
