package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadService;

/**
 * A runnable that passes the given content to the listeners of the
 * download service.
 *
 */
public final class ContentDownloadRunnable implements Runnable {
    private DownloadService service;
    final Content content;
    
    public ContentDownloadRunnable(final DownloadService service,
            final Content content) {
        this.service = service;
        this.content = content;
    }
    
    @Override
    public final void run() {
        // The callback goes to the DownloadService singleton. When it fires, each listener gets
        // this object's content.
        DownloadService.getListeners().dispatch(new ContentUpdateCallback(this,
                DownloadService.getListeners()));
    }
}
