/*
 * Checkbox listener for one PendingDownloadRow. It stores the new state in the row and, if an
 * owner is set, recounts the selection on the owner's screen when checked, or passes the row to
 * owner.updateSelection when unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsScreen;

import java.util.ArrayList;
import java.util.Iterator;

final class PendingRowCheckListener implements CompoundButton.OnCheckedChangeListener {
	private PendingDownloadRow row;

	PendingRowCheckListener(PendingDownloadRow outer) {
		this.row = outer;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Written first, so the count below includes this row.
		this.row.selected = isChecked;

		if (this.row.owner != null) {
			if (isChecked) {
				PendingDownloadsSelectionHandler onChkListener = this.row.owner;
				PendingDownloadRow selectedRow = this.row;
				if (onChkListener.screen.items != null) {
					int numUnselected = 0;
					int numSelected = 0;
					ArrayList selectedHwIds = new ArrayList();
					Iterator<PendingDownloadRow> iterator = onChkListener.screen.items.iterator();
					// Null rows are counted as unselected.
					while (iterator.hasNext()) {
						PendingDownloadRow item = iterator.next();
						if ((item != null) && (item.selected)) {
							selectedHwIds.add(selectedRow.hardwareId);
							++numSelected;
						} else {
							++numUnselected;
						}
					}
					// The select-all box is checked only when every row is selected. Otherwise the
					// all-selected flag is set before the box is unchecked;
					// PendingSelectAllListener reads that flag on an uncheck and then keeps each
					// row's flag instead of clearing them.
					if ((numUnselected > 0) || (numSelected <= 0)) {
						PendingDownloadsScreen.setAllSelected(onChkListener.screen, true);
						PendingDownloadsScreen.getSelectAllCheckBox(onChkListener.screen).setChecked(false);
					} else {
						PendingDownloadsScreen.getSelectAllCheckBox(onChkListener.screen).setChecked(true);
					}

					onChkListener.screen.getResources();
					// Runs after the select-all listener has set the label to 0, so the real count
					// wins. For example, 5 rows with 2 unselected gives "Download (3)".
					PendingDownloadsScreen.getDownloadButton(onChkListener.screen).setText(
							String.format("Download (%d)", (onChkListener.screen.items.size() - numUnselected)));
				}
			} else {
				this.row.owner.updateSelection(this.row);
			}
		}
	}
}
