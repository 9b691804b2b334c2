/*
 * Delete-button handler that logs the press at error level and leaves the removal of selected
 * items to PendingDownloadsEditScreen.removeSelectedItems; it keeps no selection state of its own.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsEditScreen;

public final class PendingEditDeleteListener implements View.OnClickListener {
	private PendingDownloadsEditScreen screen;

	public PendingEditDeleteListener(PendingDownloadsEditScreen parent) {
		this.screen = parent;
	}

	@Override
	public final void onClick(View v) {
		PendingDownloadsEditScreen.getLogger(this.screen).error(
				"[PendingDownloadsEditScreen] -----------delete button was pressed");
		PendingDownloadsEditScreen.removeSelectedItems(this.screen);
	}

}
