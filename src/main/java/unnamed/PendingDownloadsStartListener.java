/*
 * Start-button handler. It commits the selection, then for each selected row with known media
 * starts work based on the media's status. Finally it returns RESULT_OK with a "go" extra set to
 * true and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsScreen;

import java.util.Iterator;

public final class PendingDownloadsStartListener implements View.OnClickListener {
	private PendingDownloadsScreen screen;

	public PendingDownloadsStartListener(PendingDownloadsScreen parent) {
		this.screen = parent;
	}

	@Override
	public final void onClick(View v) {
		// Called before the rows' selected flags are read below.
		PendingDownloadsScreen.commitSelection();
		if (this.screen.items != null) {
			Iterator<PendingDownloadRow> iterator = this.screen.items.iterator();
			while (iterator.hasNext()) {
				PendingDownloadRow row = iterator.next();
				if (row == null) {
					continue;
				}
				if (!row.selected) {
					continue;
				}

				String hwId = row.hardwareId;
				MediaItemInfo3 mope = PendingDownloadsScreen.getAllContentManager(screen).findMedia(hwId);
				if (mope != null) {
					// TRANSCODED and DOWNLOADERROR start the content download directly. ORIGINAL
					// and TRANSCODEERROR go through requestDownload with the clicked view's
					// context. Any other status is skipped.
					switch (mope.getStatus()) {
						case TRANSCODED: // fall through
						case DOWNLOADERROR: {
							PendingDownloadsScreen.getDownloadFileManager(screen).startContentDownload(mope.getContent());
							LogUtil.debug("PendingDownloadsScreen", "mDownloadButton.onClick:  requested download of content "
											+ mope.getContent().getId());
							break;
						}
						case ORIGINAL: // fall through
						case TRANSCODEERROR: {
							PendingDownloadsScreen.getDownloadFileManager(screen).requestDownload(v.getContext(), mope);
							break;
						}
						default:
							break;
					}
				}
			}
		}

		// The OK result is sent even if no download was started.
		Intent activationCallbackData = new Intent();
		activationCallbackData.putExtra("go", true);
		this.screen.setResult(Activity.RESULT_OK, activationCallbackData);
		this.screen.finish();
	}
}
