/*
 * Download callback for a PhoneContentScreen that gets media titles from the screen's adapter. On
 * each download update it advances the wide progress bar and refreshes the content list according
 * to the download's status.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.widget.CustomWideProgressBar;

public final class PhoneDownloadNotifier implements DownloadNotificationHandler.DownloadCallback {
    private PhoneContentScreen screen;

    public PhoneDownloadNotifier(PhoneContentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final String getMediaTitle(Media media) {
        return this.screen.contentAdapter.getScreenHolder().getTitle(media);
    }

    @Override
    public final boolean isActive(DownloadNotificationHandler downloadNotifier) {
        // Any status other than QUEUED counts as active.
        return downloadNotifier.status != DownloadNotificationHandler.DownloadStatus.QUEUED;
    }

    @Override
    public final void onMediaUpdated(DownloadNotificationHandler downloadNotifier, Media media) {
        boolean shouldRefreshContent = true;
        // Status 1 only refreshes the bar. Statuses 2 to 4 count one more file and refresh the
        // search filter. Statuses 5 to 7 skip the list refresh. Any other status just refreshes
        // the list.
        switch (downloadNotifier.status) {
            case 1:
                this.screen.wideProgressBar.refreshProgress();
                break;
            case 2:
            case 3:
            case 4:
                {
                    CustomWideProgressBar bar = this.screen.wideProgressBar;
                    // hide the bar once the count passes its limit
                    if (++bar.currentFile > bar.totalFiles) {
                        bar.setVisibility(8);
                    } else {
                        bar.refreshProgress();
                    }
                    PhoneContentScreen.refreshSearchFilter(this.screen);
                    break;
                }
            case 5:
            case 6:
            case 7:
                shouldRefreshContent = false;
                break;
            default:
                break;
        }
        // Skipped when the screen's adapter is null.
        if (shouldRefreshContent && this.screen.contentAdapter != null) {
            this.screen.contentAdapter.notifyDataSetChanged();
            this.screen.checkForQueuedDownloads();
        }
    }
}
