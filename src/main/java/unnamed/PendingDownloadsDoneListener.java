/*
 * Done-button handler. It looks up the media for every non-null row, whether or not the row is
 * selected, moves media in DOWNLOADING or WAITDOWNLOAD back to TRANSCODED, and then closes the
 * screen.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsScreen;

import java.util.Iterator;

public final class PendingDownloadsDoneListener implements View.OnClickListener {
	private PendingDownloadsScreen screen;

	public PendingDownloadsDoneListener(PendingDownloadsScreen parent) {
		this.screen = parent;
	}

	@Override
	public final void onClick(View v) {
		// With a null item list, the screen just finishes.
		if (this.screen.items != null) {
			Iterator<PendingDownloadRow> iterator = this.screen.items.iterator();
			while (iterator.hasNext()) {
				PendingDownloadRow row = iterator.next();
				if (row == null) {
					continue;
				}

				String hwId = row.hardwareId;
				MediaItemInfo3 mope = PendingDownloadsScreen.getContentManager(this.screen)
						.findMedia(hwId);
				// Rows with no matching media are skipped.
				if (mope == null) {
					continue;
				}

				if ((mope.getStatus() == MediaStatus.DOWNLOADING)
						|| (mope.getStatus() == MediaStatus.WAITDOWNLOAD)) {
					mope.setStatus(MediaStatus.TRANSCODED);
				}
			}
		}
		this.screen.finish();
		return;
	}
}
