/*
 * Reacts to download status changes for an AllContentScreen. Cancelled or completed downloads move
 * the wide progress bar on by one file, and the bar is hidden once its file counter passes the
 * total. Most statuses then check for queued downloads and redraw the content list. Media titles
 * come from the adapter's display helper.
 */
package unnamed;

import static com.syvovex.qew.ui.download.DownloadNotificationHandler.DownloadStatus.*;

import android.view.View;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.widget.CustomWideProgressBar;

// monitor downloading and update downloaded data
public final class DownloadHandlerListener implements DownloadNotificationHandler.DownloadCallback {

  private AllContentScreen screen;

  public DownloadHandlerListener(AllContentScreen screen) {
    this.screen = screen;
  }

  // update the progress bar for the download state and refresh the content list
  @Override
  public void onMediaUpdated(DownloadNotificationHandler mNh, Media mediaObj) {

    boolean refreshVisible = true;

    switch (mNh.status) {
      case CANCELLED:

        CustomWideProgressBar pro = this.screen.wideProgressBar;
        // A cancelled download counts as a finished file: with totalFiles 3 and currentFile 3, the
        // increment gives 4, which exceeds 3, so the bar is hidden.
        if (++pro.currentFile > pro.totalFiles) {
          pro.setVisibility(View.GONE);
        } else {
          pro.refreshProgress();
        }
          break;
        case PROGRESS:

          CustomWideProgressBar progress;

          progress = this.screen.wideProgressBar;
          // Progress updates leave the counter unchanged and only hide or redraw the bar.
          if (progress.currentFile > progress.totalFiles) {
            progress.setVisibility(View.GONE);
          } else {
            progress.refreshProgress();
          }

          break;

        case COMPLETE:
          CustomWideProgressBar wideProgressBar = this.screen.wideProgressBar;
          if (++wideProgressBar.currentFile > wideProgressBar.totalFiles) {
            wideProgressBar.setVisibility(View.GONE);
          } else {
            wideProgressBar.refreshProgress();
          }

          // Only a completed download also reapplies the screen's search filter.
          AllContentScreen.refreshSearchFilter(this.screen);
          break;
        // Started and paused downloads skip the queued-download check below.
        case STARTED:
          this.screen.wideProgressBar.refreshProgress();
          refreshVisible = false;
          break;
        case PAUSED:
          refreshVisible = false;
          break;
        default:
          break;
      }

    if (refreshVisible) {
      this.screen.checkForQueuedDownloads();
    }

    // Every status except PAUSED and QUEUED redraws the list, saving the list position before
    // notifying the adapter.
    if (mNh.status != DownloadNotificationHandler.DownloadStatus.PAUSED && mNh.status != DownloadNotificationHandler.DownloadStatus.QUEUED) {
      this.screen.saveRetainPosition(this.screen.contentList);
      this.screen.contentAdapter.notifyDataSetChanged();
    }

  }

  @Override
  public boolean isActive(DownloadNotificationHandler handler) {
    // Reports active for every handler.
    return true;
  }

  @Override
  public String getMediaTitle(Media media) {
    // Returns null when the screen's content adapter is null; otherwise the adapter's helper
    // supplies the title.
    String title = null;
    if (this.screen.contentAdapter != null) {
      MediaDisplayHelper tProvider = this.screen.contentAdapter.getScreenHolder();
      title = tProvider.getTitle(media);
    }
    return title;
  }

}
