/*
 * Handler for the select-all checkbox. Checking it marks every adapter row selected and puts the
 * row count on the download button. Unchecking it clears every row unless the all-selected flag is
 * set, and puts 0 on the button. In both cases it then resets the flag, sets selection mode to the
 * new state and notifies the adapter so the rows redraw.
 */
package unnamed;

import android.widget.Button;
import android.widget.CompoundButton;

import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsScreen;

public final class PendingSelectAllListener implements CompoundButton.OnCheckedChangeListener {
	private PendingDownloadsScreen screen;

	public PendingSelectAllListener(PendingDownloadsScreen parent) {
		this.screen = parent;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			// The flag is set when PendingRowCheckListener unchecks this box itself, so the rows
			// keep their own flags in that case.
			if (!PendingDownloadsScreen.isAllSelected(this.screen)) {
				PendingDownloadsScreen.getAdapter(this.screen).isSelectable = true;
				PendingDownloadsScreen.getAdapter(this.screen).isSelectionMode = true;
				int itemCount = PendingDownloadsScreen.getAdapter(this.screen).getCount();
				// Each adapter item is assumed to be a PendingDownloadRow.
				for (int i = 0; i < itemCount; i++) {
					((PendingDownloadRow) PendingDownloadsScreen.getAdapter(this.screen).getItem(i)).selected = false;
				}
			}
			Button downloadButton = PendingDownloadsScreen.getDownloadButton(this.screen);
			this.screen.getResources();
			// When the uncheck came from PendingRowCheckListener, that listener then replaces this
			// 0 with the real count.
			downloadButton.setText(String.format("Download (%d)", 0));
		} else {
			PendingDownloadsScreen.getAdapter(this.screen).isSelectable = true;
			PendingDownloadsScreen.getAdapter(this.screen).isSelectionMode = true;
			int itemCount = PendingDownloadsScreen.getAdapter(this.screen).getCount();
			for (int i = 0; i < itemCount; i++) {
				((PendingDownloadRow) PendingDownloadsScreen.getAdapter(this.screen).getItem(i)).selected = true;
			}
			Button downloadButton = PendingDownloadsScreen.getDownloadButton(this.screen);
			this.screen.getResources();
			// For example, 4 rows gives "Download (4)".
			downloadButton.setText(String.format("Download (%d)", itemCount));
		}

		// Reset so that the next uncheck by the user clears every row.
		PendingDownloadsScreen.setAllSelected(this.screen, false);
		PendingDownloadsScreen.getAdapter(this.screen).isSelectable = true;
		// Selection mode ends up following isChecked, whatever either branch set above.
		PendingDownloadsScreen.getAdapter(this.screen).isSelectionMode = isChecked;
		PendingDownloadsScreen.getAdapter(this.screen).notifyDataSetChanged();
		PendingDownloadsScreen.getAdapter(this.screen).notifyDataSetInvalidated();
	}

}
