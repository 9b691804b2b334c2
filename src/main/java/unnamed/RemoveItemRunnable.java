/*
 * Removes one download entry by key from the download list screen, taking it from whichever of the
 * two static maps, and its matching adapter, holds it.
 */
package unnamed;

import com.syvovex.qew.ui.DownloadListScreen;

public final class RemoveItemRunnable implements Runnable {

	private DownloadListScreen.CancelTask task;
	private String itemKey;

	public RemoveItemRunnable(DownloadListScreen.CancelTask cancelTask, String key) {
		task = cancelTask;
		itemKey = key;
	}

	@Override
	public final void run() {
		final DownloadItemState downloadItem = (DownloadItemState) DownloadListScreen.downloadItems.get(itemKey);

		// A key not found among downloading items is treated as a preparing item and removed from
		// that adapter and map instead.
		if (downloadItem != null) {
			DownloadListScreen.getDownloadingAdapter(task.screen).remove(itemKey);
			DownloadListScreen.downloadItems.remove(itemKey);
		} else {
			DownloadListScreen.getPreparingAdapter(task.screen).remove(itemKey);
			DownloadListScreen.preparingItems.remove(itemKey);
		}
	}
}
