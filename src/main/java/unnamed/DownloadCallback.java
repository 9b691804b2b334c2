/*
 * Bridges download notifications to a media list adapter. It reports itself active, takes titles
 * from the adapter's screen holder, and refreshes the list when a media entry changes.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;

final class DownloadCallback implements DownloadNotificationHandler.DownloadCallback {
        private MediaListAdapter owner;
        DownloadCallback(MediaListAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final boolean isActive(final DownloadNotificationHandler handler) {
    	    // Returns true for every handler, so this callback never stops a notification.
    	    return true;
        }
        
        @Override
        public final String getMediaTitle(final Media media) {
            return owner.getScreenHolder().getMediaTitle(media);
        }

        @Override
        public final void onMediaUpdated(final DownloadNotificationHandler handler, final Media media) {
            owner.notifyDataSetChanged();
        }
    }
