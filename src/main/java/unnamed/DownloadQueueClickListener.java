package unnamed;

import android.view.View;

import com.syvovex.qew.ui.DownloadListScreen;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Click listener that adds the selected items of the download list to the queue
 * 
 */
public final class DownloadQueueClickListener implements View.OnClickListener {
    
    /**
     * Stores an instance of Screen (DownloadList)
     */
    private DownloadListScreen screen;
    
    /**
     * Constructor
     * @param screen
     */
    public DownloadQueueClickListener(DownloadListScreen screen) {
        this.screen = screen;
        
    }
    
    /**
     * This function is used to add the currently selected items in the download queue
     */
    @Override
    public final void onClick(View v) {
        // Both cancel flags are cleared first. The loops below only ever set them to true, so
        // values left from an earlier click would otherwise force the cancel dialog.
        DownloadListScreen.setCancelRunning(screen, false);
        DownloadListScreen.setCancelDownloads(screen, false);

        // go through downloads and collect the selected ones
        ArrayList<DownloadItemState> adds = new ArrayList<DownloadItemState>();
        ArrayList<DownloadItemState> preparations = new ArrayList<DownloadItemState>();

        Iterator<String> downIterator = DownloadListScreen.downloadItems.keySet().iterator();
        String currentDownloadId = DownloadListScreen.getDownloadedFileManager(screen).getDownloadingMediaId();
        while (downIterator.hasNext()) {
            String mediaId = downIterator.next();
            if (mediaId != null) {
                DownloadItemState item = DownloadListScreen.downloadItems.get(mediaId);
                if (item.selected) {
                    // Ids are compared ignoring case, so "ABC" and "abc" both count as the current
                    // download.
                    if (currentDownloadId != null && mediaId.equalsIgnoreCase(currentDownloadId)) {
                        // the selected item is the current download
                        DownloadListScreen.setCancelDownloads(screen, true);
                    }
                    adds.add(item);
                }
            }
        }

        // go through preparations and collect the selected ones
        String currentPreparingId = DownloadListScreen.getDownloadedFileManager(screen).getPreparingMediaId();
        // This stays null unless the item being prepared right now is selected. In that case it
        // holds that id, which is handed to the cancel dialog.
        String pausedDownloadId = null;
        for (Iterator<String> preparationIterator = DownloadListScreen.preparingItems.keySet().iterator(); preparationIterator.hasNext();) {
            String mediaId = preparationIterator.next();
            if (mediaId != null) {
                DownloadItemState item = DownloadListScreen.preparingItems.get(mediaId);
                if (item != null && item.selected) {
                    if (currentPreparingId != null && mediaId.equalsIgnoreCase(currentPreparingId)) {
                        // the selected item is the one currently being prepared
                        DownloadListScreen.setCancelRunning(screen, true);
                        pausedDownloadId = mediaId;
                    }
                    preparations.add(item);
                }
            }
        }
        // add the items
        if (preparations.size() > 0 || adds.size() > 0) {
            DownloadListScreen.getOtherLogger(screen).error("[DownloadListScreen] Added to the queue");
            // If the running download or the running preparation is selected, the user decides
            // through the dialog, and nothing is reset or started here.
            if (DownloadListScreen.getCancelDownloads(screen) || DownloadListScreen.getCancelRunning(screen)) {
                DownloadListScreen.showCancelDialog(screen, adds,
                        preparations, pausedDownloadId);
                return;
            }

            // Otherwise the item states are reset and the cancel task is started, both with the
            // same two lists.
            DownloadListScreen.resetItemStates(screen, adds, preparations);
            
            DownloadListScreen.startCancelTask(screen, adds,
                    preparations);
        }
    }
    
}
