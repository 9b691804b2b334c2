/*
 * Feeds import progress into the episode list of the show details screen. Only status 1 updates
 * are handled: they set the media's transcoding progress and redraw the episode adapter. isActive
 * turns away TRANSFERRED and OTHER_LIST_UPDATED notifications.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

public final class ShowDetailsImportListener implements ImportNotificationHandler.ImportCallback
{

    public ShowDetailsImportListener(ShowDetailsScreen screen)
    {
        super();
        this.screen = screen;
    }

    @Override
    public final String getMediaTitle(Media media)
    {
        // Titles come through the episode adapter's screen holder; the method returns null while
        // there is no adapter.
        return ShowDetailsScreen.getEpisodeAdapter(screen) != null ? ShowDetailsScreen.getEpisodeAdapter(screen).getScreenHolder().getMediaTitle(media) : null;
    }

    @Override
    public final boolean isActive(ImportNotificationHandler importnotificationhandler)
    {
        return importnotificationhandler.status != ImportNotificationHandler.ImportStatus.TRANSFERRED && importnotificationhandler.status != ImportNotificationHandler.ImportStatus.OTHER_LIST_UPDATED;
    }

    @Override
    public final void onMediaUpdated(ImportNotificationHandler importnotificationhandler, Media media)
    {
        switch (importnotificationhandler.status)
        {
            default:
                return;

            case 1: // '\001'
                if (media != null)
                {
                    // The long progress is narrowed to int before it is stored.
                    media.setTranscodingProgress((int)importnotificationhandler.progress);
                }
                // Redraws only when the adapter exists.
                if (ShowDetailsScreen.getEpisodeAdapter(screen) != null)
                {
                    ShowDetailsScreen.getEpisodeAdapter(screen).notifyDataSetChanged();
                }
                return;
        }
    }

    private ShowDetailsScreen screen;
}
