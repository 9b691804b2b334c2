/*
 * Import controller for the download list screen that acts on only four callbacks. setError and
 * setTitle2 put the screen into cancel-preparing mode with the given id, and setLabel clears that
 * mode. setStatus and setTitle2 reset transcoding progress to zero on the matching media, and
 * setStatus also redraws the downloading adapter. The remaining controller methods take no action.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.ui.DownloadListScreen;

import java.util.Iterator;
import java.util.List;

public final class DownloadPollCallback
    implements ImportController
{

    public DownloadPollCallback(DownloadListScreen screen)
    {
        super();
        this.screen = screen;
    }

    @Override
    public final void attachService(ImportPollingService importpollingservice)
    {
    }

    @Override
    public final void cancel()
    {
    }

    @Override
    public final void finish()
    {
    }

    @Override
    public final void pause()
    {
    }

    @Override
    public final void setError(String s)
    {
        DownloadListScreen.setCancelPreparing(screen, true);
        DownloadListScreen.setCancellingId(screen, s);
    }

    @Override
    public final void setLabel(String s)
    {
        DownloadListScreen.setCancelPreparing(screen, false);
        // Clears the id as well as the flag, so no stale id survives the reset.
        DownloadListScreen.setCancellingId(screen, null);
    }

    @Override
    public final void setPath(String s)
    {
    }

    @Override
    public final void startImport(String s)
    {
    }

    @Override
    public final void setStatus(String s)
    {
        // Every item returned for the tag key is reset; a null list skips the loop but the adapter
        // is still redrawn.
        List<MediaItemInfo3> list = DownloadListScreen.getAllContentManager(screen).findTags(s);
        if (list != null)
        {
            for (Iterator<MediaItemInfo3> iterator = list.iterator(); iterator.hasNext();)
            {
                MediaItemInfo3 mediaiteminfo3 = (MediaItemInfo3)iterator.next();
                if (mediaiteminfo3 != null)
                {
                    mediaiteminfo3.setTranscodingProgress(0L);
                }
            }

        }
        // A null adapter is skipped.
        if (DownloadListScreen.getDownloadingAdapter(screen) != null)
        {
            DownloadListScreen.getDownloadingAdapter(screen).notifyDataSetChanged();
        }
    }

    @Override
    public final void setTitle2(String s)
    {
        DownloadListScreen.setCancelPreparing(screen, true);
        DownloadListScreen.setCancellingId(screen, s);
        // Unlike setStatus, this resets only the single media found by id and notifies no adapter.
        MediaItemInfo3 mediaiteminfo3 = DownloadListScreen.getAllContentManager(screen).findMedia(s);
        if (mediaiteminfo3 != null)
        {
            mediaiteminfo3.setTranscodingProgress(0L);
        }
    }

    @Override
    public final void start2()
    {
    }

    @Override
    public final void stop()
    {
    }

    private DownloadListScreen screen;
}
