/*
 * Connects import notifications to a phone content screen. It names media through the screen's
 * adapter and treats every status except TRANSFERRED and OTHER_LIST_UPDATED as active. On updates
 * it refreshes the list and advances the wide progress bar.
 */
package unnamed;

import static com.syvovex.qew.ui.download.ImportNotificationHandler.ImportStatus.*;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.ui.download.ImportNotificationHandler;

public final class ImportStatusListener implements ImportNotificationHandler.ImportCallback {
  private PhoneContentScreen contentScreen;
  
  public ImportStatusListener(PhoneContentScreen phoneContentScreen) { this.contentScreen = phoneContentScreen; }
  
  @Override
  public final String getMediaTitle(Media media) { return (this.contentScreen.contentAdapter == null) ? null : this.contentScreen.contentAdapter.getScreenHolder().getTitle(media); }
  
  @Override
  public final boolean isActive(ImportNotificationHandler importNotificationHandler) { return (importNotificationHandler.status != ImportNotificationHandler.ImportStatus.TRANSFERRED && importNotificationHandler.status != ImportNotificationHandler.ImportStatus.OTHER_LIST_UPDATED); }
  
  @Override
  public final void onMediaUpdated(ImportNotificationHandler importNotificationHandler, Media media) {
    // COMPLETE refreshes the list and the progress bar without advancing the file counter.
    switch (importNotificationHandler.status) {
      case COMPLETE:
        if (this.contentScreen.contentAdapter != null)
          this.contentScreen.contentAdapter.notifyDataSetChanged(); 
        this.contentScreen.wideProgressBar.refreshProgress();
        this.contentScreen.checkForQueuedDownloads();
        break;
      case OTHER_LIST_UPDATED:
        // There is no break: OTHER_LIST_UPDATED checks for queued downloads and then also runs the
        // TRANSFERRED and STOPPED steps.
        this.contentScreen.checkForQueuedDownloads();
      case TRANSFERRED:
      case STOPPED:
        if (this.contentScreen.contentAdapter != null)
          this.contentScreen.contentAdapter.notifyDataSetChanged(); 
        // The counter is incremented before the compare; with totalFiles 3, the update that moves
        // currentFile from 3 to 4 hides the bar instead of refreshing it.
        if (++this.contentScreen.wideProgressBar.currentFile > this.contentScreen.wideProgressBar.totalFiles) {
          this.contentScreen.wideProgressBar.setVisibility(8);
          break;
        } 
        this.contentScreen.wideProgressBar.refreshProgress();
    } 
  }
}
