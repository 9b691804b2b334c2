package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.media.Media;

/**
 * The Class DownloadRunnable.
 */
public final class DownloadRunnable implements Runnable {
    
    /** The media. */
    private Media media;
    
    /** The content. */
    final Content content;
    
    /** The service. */
    private DownloadService service;

    /**
     * The Constructor.
     *
     * @param svc the svc
     * @param item the item
     * @param cosnumber the cosnumber
     */
    public DownloadRunnable(DownloadService svc, Media item, Content cosnumber) {
        service = svc;
        media = item;
        content = cosnumber;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // With no media, only the listener registration below runs.
        if (media != null) {
            // When the manager is null the media is not marked downloaded, but its status still
            // updates.
            if (DownloadedFilesManager.getInstance() != null) {
                DownloadedFilesManager.getInstance().markDownloaded(media);
            }
            // ORIGINAL status is kept; every other status becomes DOWNLOADED.
            if (media.getStatus() != MediaStatus.ORIGINAL) {
                media.setStatus(MediaStatus.DOWNLOADED);
            }
            // Its copy is done, so its import has ended: it leaves the transcoding ids.
            QewActivityAction.getInstance().injector.getInstance(TranscodeManager.class).removeTranscoding(media.getId());
        }

        DownloadService.getListeners().dispatch(new ContentListenerCallback(this, DownloadService.getListeners()));
    }
}
