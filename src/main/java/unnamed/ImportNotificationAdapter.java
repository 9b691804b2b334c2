/*
 * Bridges import notifications to the media list. Based on the handler's status it updates the
 * media's status and transcoding progress and redraws the adapter. It also supplies media titles
 * from the adapter's screen holder.
 */
package unnamed;

import static com.syvovex.qew.ui.download.ImportNotificationHandler.ImportStatus.*;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.ImportNotificationHandler;

final class ImportNotificationAdapter implements ImportNotificationHandler.ImportCallback {
	
	private MediaListAdapter owner;
	
	ImportNotificationAdapter(MediaListAdapter parent) {
		owner = parent;
	}
	
	@Override
	public final boolean isActive(final ImportNotificationHandler notificationHandler) {
		// Only TRANSFERRED and OTHER_LIST_UPDATED count as inactive; any other status, FAILED and
		// COMPLETE included, reports active.
		return notificationHandler.status != ImportNotificationHandler.ImportStatus.TRANSFERRED
		        && notificationHandler.status != ImportNotificationHandler.ImportStatus.OTHER_LIST_UPDATED;
	}
	
	@Override
	public final void onMediaUpdated(final ImportNotificationHandler notificationHandler, final Media item) {
		switch (notificationHandler.status) {
			case FAILED:
				if(item != null) {
					// A failed import blacklists the media unless it is already TRANSCODED or
					// DOWNLOADED, which keep their status. Progress resets to 0 in every case.
					if(MediaStatus.TRANSCODED != item.getStatus() && MediaStatus.DOWNLOADED != item.getStatus()) {
						item.setStatus(MediaStatus.BLACKLIST);
					}
					item.setTranscodingProgress(0L);
					if(owner != null) {
						owner.notifyDataSetChanged();
					}
				}
				break;
			case STOPPED:
				if(item != null) {
					item.setTranscodingProgress(0L);
					if(owner != null) {
						owner.notifyDataSetChanged();
					}
				}
				break;
			// TRANSFERRED and OTHER_LIST_UPDATED leave both the media and the list untouched.
			case TRANSFERRED:
				break;
			case PROGRESS:
				if(item != null) {
					// The handler's progress value is copied over; the list is redrawn even when
					// item is null.
					item.setTranscodingProgress(notificationHandler.progress);
				}
				if(owner != null) {
					owner.notifyDataSetChanged();
				}
				break;
			case OTHER_LIST_UPDATED:
				break;
			case COMPLETE:
				// COMPLETE only redraws; the media's status is not changed here.
				if(owner != null) {
					owner.notifyDataSetChanged();
				}
				break;
		}
	}
	
	@Override
	public final String getMediaTitle(final Media item) {
		// Delegates to the adapter's screen holder for the display title.
		return owner.getScreenHolder().getTitle(item);
	}
	
}
