/*
 * Feeds download notifications into the download list screen. Each update is dispatched on a
 * status looked up through the screen's status switch map. Depending on that status, it updates
 * the Media, the static downloadItems map, and the downloading and section adapters. The notified
 * flag lets only the first case-1 event trigger a screen refresh, and a case-5 event re-arms it.
 * After the switch, any path that leaves refresh true refreshes the screen, provided a downloading
 * adapter exists.
 */
package unnamed;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.DownloadListScreen;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;

public final class DownloadListNotificationListener
        implements DownloadNotificationHandler.DownloadCallback
{
    private DownloadListScreen downloadListScreen;
    /**
     * False until the first case-1 update, and set back to false by case 5.
     */
    private boolean notified;

    public DownloadListNotificationListener(DownloadListScreen paramDownloadListScreen)
    {
        downloadListScreen = paramDownloadListScreen;
    }

    @Override
    public final String getMediaTitle(Media paramMedia)
    {
        return DownloadListScreen.getEngine(downloadListScreen).getDisplayTitle(paramMedia);
    }

    @Override
    public final boolean isActive(DownloadNotificationHandler paramK)
    {
        // Reports itself as active for every handler passed in.
        return true;
    }

    @Override
    public final void onMediaUpdated(DownloadNotificationHandler paramK, Media paramMedia)
    {
        boolean refresh = true;
        // The status is 1-based and is shifted down by one to index the map, so status 1 reads
        // element 0.
        switch (com.syvovex.qew.ui.DownloadListScreen$1.statusSwitchMap[paramK.status - 1])
        {
            case 1:
                if (paramMedia != null)
                {
                    paramMedia.setStatus(MediaStatus.DOWNLOADING);
                    paramMedia.setAverageDownloadSpeed(paramK.progress);
                    // Without a downloading adapter, only the Media object is updated here.
                    if (DownloadListScreen.getDownloadingAdapter(downloadListScreen) != null)
                    {
                        String str = paramMedia.getId();
                        // downloadItems is a static field shared across screen instances, so an id
                        // already tracked is not added again. A new id gets a DownloadItemState,
                        // is added to the adapter and refreshes the screen at once.
                        if (!DownloadListScreen.downloadItems.containsKey(str))
                        {
                            DownloadListScreen.downloadItems.put(str, new DownloadItemState(str));
                            DownloadListScreen.getDownloadingAdapter(downloadListScreen).add(str);
                            DownloadListScreen.refresh(downloadListScreen);
                        }
                        DownloadListScreen.getDownloadingAdapter(downloadListScreen).notifyDataSetChanged();
                        DownloadListScreen.getSectionAdapter(downloadListScreen).notifyDataSetChanged();
                    }
                }
                // Example: three case-1 events, then a case-5, then another case-1. The screen
                // refreshes on the first event, not on the second or third, again on the case-5,
                // and again on the next case-1.
                if (!notified)
                {
                    notified = true;
                    refresh = true;
                }
                else
                {
                    refresh = false;
                }
                break;
            case 2:
                if (DownloadListScreen.getDownloadingAdapter(downloadListScreen) != null)
                {
                    DownloadListScreen.getDownloadingAdapter(downloadListScreen).notifyDataSetChanged();
                    DownloadListScreen.getSectionAdapter(downloadListScreen).notifyDataSetChanged();
                }
                // Adapters are redrawn, but the screen refresh after the switch is skipped.
                refresh = false;
                break;
            // Leaves refresh true, so the screen is refreshed after the switch.
            case 3:
            {
                DownloadListScreen screen = downloadListScreen;
                if (((String) null) != null && !((String) null).equalsIgnoreCase(""))
                {
                    QewActivity activity = (QewActivity) screen;
                    activity.runOnUiThread(new ToastTask(activity, null));
                    new CustomDialog().show((QewActivity) downloadListScreen, "", "", (String) null, (Action) null);
                }
                break;
            }
            case 4:
                DownloadListScreen.getSectionAdapter(downloadListScreen).notifyDataSetChanged();
                refresh = false;
                break;
            case 5:
                // Re-arms the first-update refresh; refresh stays true, so this event also
                // refreshes the screen.
                notified = false;
                break;
            default:
                break;
        }

        // refresh starts as true, so the default branch, cases 3 and 5, and the first case-1 all
        // reach this call.
        if ((refresh) && (DownloadListScreen.getDownloadingAdapter(downloadListScreen) != null)) {
            DownloadListScreen.refresh(downloadListScreen);
        }
    }
}
