/*
 * Reacts to import events for the show details screen by zeroing the transcoding progress of the
 * affected media and refreshing the episode list. Only two callbacks do work: setStatus resets
 * every item the copy manager tags with the media id, and setTitle2 resets the single item the
 * legacy manager finds by id. Every other callback is an empty handler.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

/**
 * Resets the progress of show details items on import events and refreshes
 * the episode list
 * 
 * 
 */
public final class ShowDetailsUpdateListener implements ImportController {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.mediadetail.ShowDetailsScreen}.
     */
    private ShowDetailsScreen screen;
    
    /**
     * Constructor.
     * @param showDetailsScreen an instance of {@link com.syvovex.qew.ui.mediadetail.ShowDetailsScreen}
     */
    public ShowDetailsUpdateListener(ShowDetailsScreen showDetailsScreen) {
        this.screen = showDetailsScreen;
    }

    @Override
    public final void setStatus(String mediaId) {
    	// Null entries from findTags are skipped; an empty result still refreshes the list below.
    	for (final MediaItemInfo3 mediaItem : ShowDetailsScreen.getAllContentManagerCopy(screen).findTags(mediaId)) {
    		if (mediaItem != null) {
                mediaItem.setTranscodingProgress(0L);
            }
    	}
        
        // The adapter is checked for null before notifying it, so a missing adapter skips only the
        // refresh, not the reset above.
        if (ShowDetailsScreen.getEpisodeAdapter(screen) != null) {
            ShowDetailsScreen.getEpisodeAdapter(screen).notifyDataSetChanged();
        }
    }

    @Override
    public final void setTitle2(String mediaId) {
    	// find the media item
    	final MediaItemInfo3 mediaItem = ShowDetailsScreen.getAllContentManagerLegacy(screen).findMedia(mediaId);
        // An unknown id gives null and leaves nothing to reset, but the list is still refreshed.
        if (mediaItem != null) {
            mediaItem.setTranscodingProgress(0L);
        }
        
        if (ShowDetailsScreen.getEpisodeAdapter(screen) != null) {
            ShowDetailsScreen.getEpisodeAdapter(screen).notifyDataSetChanged();
        }
    }

    @Override
    public final void setError(String mediaId) {
    }

    @Override
    public final void start2() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void setLabel(String mediaId) {
    }

    @Override
    public final void setPath(String mediaId) {
    }

    @Override
    public final void attachService(ImportPollingService mService) {
    }

    @Override
    public final void startImport(String mediaId) {
    }

}
