/*
 * Tells the content screen's adapter its data changed, so the list redraws with newly loaded
 * posters.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;

/**
 * after poster loaded, update the adapter with poster
 */
public final class PosterLoadedRunnable implements Runnable {
	private ContentScreen screen;

	public PosterLoadedRunnable(ContentScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		try {
			// The adapter may not exist yet; then nothing is refreshed.
			if (screen.contentAdapter != null) {
				screen.contentAdapter.notifyDataSetChanged();
			}
		} catch (Exception ignore) {
			// Any exception is logged and printed here instead of reaching the caller.
			screen.logger.warn("[ContentScreen] callback onPosterLoaded() get an exception "+ignore.getMessage());
			ignore.printStackTrace();
		}
	}

}
