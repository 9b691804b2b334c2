/*
 * Reacts to import notifications for the download list screen by routing each update on its
 * numeric status. Some statuses refresh the whole screen; others only tell the preparing and
 * section adapters to redraw. pendingNames records item ids whose first positive progress update
 * already refreshed the screen, so later updates for that item only redraw the adapters. Statuses
 * 3 and 4 drop the id again.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.DownloadListScreen;
import com.syvovex.qew.ui.download.ImportNotificationHandler;

import java.util.LinkedList;

public final class DownloadImportHandler implements ImportNotificationHandler.ImportCallback
{
    public DownloadImportHandler(DownloadListScreen screen)
    {
        super();
        this.screen = screen;
        pendingNames = new LinkedList();
    }

    @Override
    public final String getMediaTitle(Media media)
    {
        // Returns null instead of failing when the screen has no engine.
        return DownloadListScreen.getEngine(screen) != null ? DownloadListScreen.getEngine(screen).getMediaTitle(media) : null;
    }

    @Override
    public final boolean isActive(ImportNotificationHandler importnotificationhandler)
    {
        // Every notification is accepted, whatever its status.
        return true;
    }

    @Override
    public final void onMediaUpdated(ImportNotificationHandler importnotificationhandler, Media media)
    {
        // Set to 1 when the adapters, not the whole screen, need redrawing.
        int i = 0;
        // status is one-based and picks the case directly.
        switch (importnotificationhandler.status)
        {
            default:
                break;

            case 1: // '\001'
                if (media != null)
                {
                    media.setTranscodingProgress(importnotificationhandler.progress);
                }
                // Example: the first update for id X with progress 5 refreshes the screen and
                // records X. The next update for X, or any update with progress 0, only redraws
                // the adapters.
                if (!pendingNames.contains(importnotificationhandler.itemId) && importnotificationhandler.progress > 0L)
                {
                    DownloadListScreen.refresh(screen);
                    pendingNames.add(importnotificationhandler.itemId);
                } else
                {
                    i = 1;
                }
                break;

            case 4: // '\004'
                if (pendingNames.contains(media.getId()))
                {
                    pendingNames.remove(media.getId());
                }
                i = 1;
                break;

            case 3: // '\003'
                if (pendingNames.contains(media.getId()))
                {
                    pendingNames.remove(media.getId());
                }
                // Status 3 refreshes the screen but leaves the adapters alone.
                DownloadListScreen.refresh(screen);
                break;

            case 6: // '\006'
                DownloadListScreen.refresh(screen);
                break;

            case 2: // '\002'
                i = 1;
                break;
        }


        if (i != 0)
        {
            DownloadListScreen.getPreparingAdapter(screen).notifyDataSetChanged();
            DownloadListScreen.getSectionAdapter(screen).notifyDataSetChanged();
        }
    }

    private DownloadListScreen screen;
    private LinkedList pendingNames;
}
