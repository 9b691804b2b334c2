package unnamed;

import com.syvovex.qew.ui.DvrSharingScreen;
import com.syvovex.qew.ui.widget.EmptyListItem;

/**
 * Shows the no-DVR message in the empty list item and hides its progress bar.
 */
final class NoDvrsFoundRunnable implements Runnable {

	private DvrSharingListener listener;

	/**
	 * Runs on the UI thread via DvrSharingListener.end. The list is refreshed before the message
	 * is set and the progress bar hidden.
	 */
	@Override
	public final void run() {
		DvrSharingScreen.refreshDvrList(listener.screen);
		EmptyListItem item = DvrSharingScreen.getEmptyItem(listener.screen);
		listener.screen.getResources();
		item.setText("No Acme DVRs found.");

		EmptyListItem item1 = DvrSharingScreen.getEmptyItem(listener.screen);
		item1.setProgressBarVisible(false);
	}

	NoDvrsFoundRunnable(DvrSharingListener sharingListener) {
		listener = sharingListener;
	}

}
