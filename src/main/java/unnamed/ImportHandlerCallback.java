/*
 * Maps import notification statuses onto a Media's transcoding progress and status, then redraws
 * the GroupingShowAdapter's list; titles come from the adapter's screen holder.
 */
package unnamed;

import static com.syvovex.qew.ui.download.ImportNotificationHandler.ImportStatus.*;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.ImportNotificationHandler;

final class ImportHandlerCallback
    implements ImportNotificationHandler.ImportCallback
{

    private GroupingShowAdapter adapter;

   ImportHandlerCallback(GroupingShowAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final String getMediaTitle(Media media)
    {
        return adapter.getScreenHolder().getTitle(media);
    }

    @Override
    public final boolean isActive(ImportNotificationHandler handler)
    {
        // Active for every status except TRANSFERRED and OTHER_LIST_UPDATED, the same two for
        // which onMediaUpdated skips the redraw.
        return handler.status != ImportNotificationHandler.ImportStatus.TRANSFERRED
                && handler.status != ImportNotificationHandler.ImportStatus.OTHER_LIST_UPDATED;
    }

    @Override
    public final void onMediaUpdated(ImportNotificationHandler handler, Media media)
    {
        boolean flag = true;
        switch(handler.status)
        {
        // PROGRESS copies the handler's value, STOPPED sets 0 and COMPLETE sets 100.
        case PROGRESS:
            if (media != null)
            {
                media.setTranscodingProgress(handler.progress);
            }
            break;

        case STOPPED:
            if (media != null)
            {
                media.setTranscodingProgress(0L);
            }
            break;

        case COMPLETE:
            if (media != null)
            {
                media.setTranscodingProgress(100L);
            }
            break;

        case FAILED:
            if (media != null)
            {
                // A failed import blacklists the media unless it has already reached TRANSCODED or
                // DOWNLOADED; its progress goes back to 0 in both cases.
                if (MediaStatus.TRANSCODED != media.getStatus() && MediaStatus.DOWNLOADED != media.getStatus())
                {
                    media.setStatus(MediaStatus.BLACKLIST);
                }
                media.setTranscodingProgress(0L);
            }
            break;
        case TRANSFERRED:
        case OTHER_LIST_UPDATED:
        	flag = false;
        	break;
        default:
            break;
        }
        // The redraw also needs a non-null media, so a status event with no media changes nothing.
        if (flag)
        {
        	if(media != null)
        		adapter.notifyDataSetChanged();
        }
    }
}
