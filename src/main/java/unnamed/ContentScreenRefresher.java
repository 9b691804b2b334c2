/*
 * Runnable that tells the ContentScreen's content adapter its data changed, so the list redraws
 * when it runs.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;

public final class ContentScreenRefresher implements Runnable {
	private ContentScreen screen;

	public ContentScreenRefresher(ContentScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		this.screen.contentAdapter.notifyDataSetChanged();
	}
}
