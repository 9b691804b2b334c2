/*
 * Applies download notifications to the show details screen by switching directly on the handler's
 * raw status. Status 1 marks the Media as downloading, stores the handler's progress as its
 * average speed and redraws the episode adapter. Status 8 shows a dialog with an OK button when
 * the screen is a QewActivity. All other statuses do nothing.
 */
package unnamed;

import android.content.Context;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

public final class ShowDetailsNotificationListener
        implements DownloadNotificationHandler.DownloadCallback
{
    private ShowDetailsScreen screen;

    public ShowDetailsNotificationListener(ShowDetailsScreen paramK)
    {
        screen = paramK;
    }

    @Override
    public final String getMediaTitle(Media paramMedia)
    {
        // Titles come from the episode adapter's screen holder.
        return ShowDetailsScreen.getEpisodeAdapter(screen).getScreenHolder().getDisplayTitle(paramMedia);
    }

    @Override
    public final boolean isActive(DownloadNotificationHandler paramK)
    {
        return true;
    }

    @Override
    public final void onMediaUpdated(DownloadNotificationHandler paramK, Media paramMedia)
    {
        switch (paramK.status)
        {
            case 1:
                if (paramMedia != null)
                {
                    paramMedia.setStatus(MediaStatus.DOWNLOADING);
                    paramMedia.setAverageDownloadSpeed(paramK.progress);
                }
                ShowDetailsScreen.getEpisodeAdapter(screen).notifyDataSetChanged();
            // Status 1 falls through into this case, which only breaks, so the fall-through adds
            // nothing.
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                if ((screen instanceof QewActivity)) {
                    new CustomDialog().showDialog((Context) screen, "", "", (String) null, (Action) null, (ActivityDismissListener) null, "OK");
                }
                break;
            default:
                break;
        }
    }
}
