/*
 * Routes a click on the combined list to a section. It computes where the downloading and
 * preparing sections end from their item counts, turns the absolute position into a position
 * within that section, logs it and forwards it to that section's listener. Clicks past both
 * sections are only logged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.DownloadListScreen;

public final class DownloadListItemDispatcher implements AdapterView.OnItemClickListener {
    private DownloadListScreen screen;

    public DownloadListItemDispatcher(DownloadListScreen downloadListScreen) {
        this.screen = downloadListScreen;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // An empty section still counts as one row.
        int downloadingEnd;
        if (DownloadListScreen.getDownloadingCount(this.screen) == 0) {
            downloadingEnd = 1;
        } else {
            downloadingEnd = DownloadListScreen.getDownloadingCount(this.screen);
        }
        // Example: 3 downloading and 2 preparing items give downloadingEnd 5 and preparingEnd 8,
        // so position 6 reaches the preparing listener as index 1 and position 9 is only logged,
        // as index 1.
        downloadingEnd += 2;
        int preparingEnd = downloadingEnd + 1 + (DownloadListScreen.getPreparingCount(this.screen) == 0 ? 1 : DownloadListScreen.getPreparingCount(this.screen));
        // Positions here are shifted down by one, so position 1 becomes downloading index 0.
        if (i < downloadingEnd) {
            DownloadListScreen.getPreparationLogger(this.screen).log("[DownloadListScreen] Clicked on download at " + (i - 1));
            DownloadListScreen.getDownloadingItemClickListener(this.screen).onItemClick(adapterView, view, i - 1, j);
            return;
        }
        if (i < preparingEnd) {
            DownloadListScreen.getStateLogger(this.screen).log("[DownloadListScreen] Clicked on prepare for me at " + (i - downloadingEnd));
            DownloadListScreen.getPreparingItemClickListener(this.screen).onItemClick(adapterView, view, i - downloadingEnd, j);
            return;
        }
        DownloadListScreen.getCancelLogger(this.screen).log("[DownloadListScreen] Clicked on prepare for others at " + (i - preparingEnd));
    }
}
