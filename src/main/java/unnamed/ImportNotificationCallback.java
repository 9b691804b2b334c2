/*
 * Import-notification callback for the all-content screen. It supplies media titles from the
 * screen's adapter and accepts the start of a notification unconditionally. On each update it
 * refreshes the list and the wide progress bar according to the handler status. After any status
 * other than ONGOING it asks the screen to check for queued downloads.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.widget.CustomWideProgressBar;

public final class ImportNotificationCallback
    implements com.syvovex.qew.ui.download.ImportNotificationHandler.ImportCallback {

      public ImportNotificationCallback(AllContentScreen screen) {
            this.screen = screen;
      }

      @Override
      public final String getMediaTitle(Media media) {
            AllContentScreen.getLogger(screen).info("[" + "AllContentScreen" + "] callback titleForMedia()");
            // Returns null while the adapter is not set, so callers must accept a missing title.
            if (screen.contentAdapter != null ) {
                  return screen.contentAdapter.getScreenHolder().getTitle(media);
            }
            return null;
      }

      @Override
      public final boolean isActive(
                  com.syvovex.qew.ui.download.ImportNotificationHandler anHandler) {
            AllContentScreen.getLogger(screen).info("[" + "AllContentScreen" + "] callback willBegin()");
            // Returns true whatever handler is passed.
            return true;
      }

      @Override
      public final void onMediaUpdated(
                  ImportNotificationHandler handler, Media media) {

            boolean finishActivity = true;

            AllContentScreen.getLogger(screen).info("[" + "AllContentScreen" + "] callback didComplete()");
            // The status counts from 1, so status 1 selects the first CallbackStatus constant; 0
            // or a value above the constant count throws ArrayIndexOutOfBoundsException.
            switch (ImportNotificationHandler.CallbackStatus.values()[handler.status - 1]) {
                  case STARTED:
                        AllContentScreen.refreshSearchFilter(screen);
                        screen.contentAdapter.notifyDataSetChanged();
                        screen.wideProgressBar.refreshProgress();
                        break;
                  // NOTSTARTED calls checkForQueuedDownloads, then falls through to the shared refresh.
                  // finishActivity stays true, so checkForQueuedDownloads runs again below.
                  case NOTSTARTED:
                        screen.checkForQueuedDownloads();
                  case NOTAVAILABLE:
                  case CANCELED:
                        {
                        AllContentScreen.refreshSearchFilter(screen);
                        screen.contentAdapter.notifyDataSetChanged();
                        CustomWideProgressBar bar = screen.wideProgressBar;
                        // currentFile is advanced before the compare: with totalFiles 3, a
                        // currentFile of 3 becomes 4 and the bar hides, while 2 becomes 3 and the
                        // bar refreshes.
                        if (++bar.currentFile > bar.totalFiles) {
                              bar.setVisibility(View.GONE);
                        } else {
                              bar.refreshProgress();
                        }
                        break;
                        }
                  case ONGOING:
                        // ONGOING only clears the flag and falls through to the break, so nothing
                        // is refreshed and no queue check follows.
                        finishActivity = false;
                  case FINISHED:
                  default:
                        break;
            }

            if (finishActivity == true) {
                  screen.checkForQueuedDownloads();
            }
      }

      private AllContentScreen screen;

}
