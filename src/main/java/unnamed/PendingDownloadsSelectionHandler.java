/*
 * Recounts selected pending-download rows on the screen and, when any row is unselected, clears
 * the select-all checkbox and shows the selected count on the download button.
 */
package unnamed;

import android.widget.Button;

import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsScreen;

import java.util.ArrayList;

public final class PendingDownloadsSelectionHandler {
    PendingDownloadsScreen screen;

    public final void updateSelection(PendingDownloadRow upgradeRow) {
        // Nothing happens while the screen has no item list.
        if (this.screen.items != null) {
            ArrayList arrayList = new ArrayList();
            int i2 = 0;
            int i3 = 0;
            for (PendingDownloadRow pendingDownloadRow : this.screen.items) {
                // Null rows count as unselected.
                if (pendingDownloadRow == null || !pendingDownloadRow.selected) {
                    i2++;
                } else {
                    arrayList.add(upgradeRow.hardwareId);
                    i3++;
                }
            }
            // The selected count starts at 0 and only grows, so the unselected count decides; e.g.
            // 3 selected of 5 sets the text to Download (3).
            if (i2 > 0 && i3 >= 0) {
                PendingDownloadsScreen.setAllSelected(this.screen, true);
                PendingDownloadsScreen.getSelectAllCheckBox(this.screen).setChecked(false);
                Button downloadButton = PendingDownloadsScreen.getDownloadButton(this.screen);
                this.screen.getResources();
                Object[] objArr = new Object[1];
                objArr[0] = Integer.valueOf(i3);
                downloadButton.setText(String.format("Download (%d)", objArr));
            }
        }
    }

    public PendingDownloadsSelectionHandler(PendingDownloadsScreen screen) {
        this.screen = screen;
    }
}
