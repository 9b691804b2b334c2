/*
 * Relays download notification events to a GroupingShowAdapter: titles come from the adapter's
 * screen holder, the callback reports itself active for every handler, and status changes redraw
 * the list.
 */
package unnamed;

import static com.syvovex.qew.ui.download.DownloadNotificationHandler.DownloadStatus.*;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;

public final class DownloadHandlerCallback
    implements com.syvovex.qew.ui.download.DownloadNotificationHandler.DownloadCallback
{

    private GroupingShowAdapter adapter;

   DownloadHandlerCallback(GroupingShowAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final String getMediaTitle(Media media)
    {
        return adapter.getScreenHolder().getTitle(media);
    }

    @Override
    public final boolean isActive(DownloadNotificationHandler handler)
    {
        return true;
    }

    @Override
    public final void onMediaUpdated(DownloadNotificationHandler handler, Media media)
    {
        switch(handler.status)
        {
        case PROGRESS:
            // On progress, a non-null media is marked DOWNLOADING and the handler's progress value
            // is stored as its average download speed before the redraw.
            if (media != null)
            {
                media.setStatus(MediaStatus.DOWNLOADING);
                media.setAverageDownloadSpeed(handler.progress);
            }
            adapter.notifyDataSetChanged();
            return;
        case CANCELLED:
        case COMPLETE:
        case STARTED:
        case EXTRA:
        case PAUSED:
        case QUEUED:
        case WAITING:
        	// The listed statuses redraw and then fall through to default; any other status
        	// returns with no redraw.
        	adapter.notifyDataSetChanged();
        default:
            return;
        }
       
    }
}
