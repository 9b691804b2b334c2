package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadService;

/**
 * Registers a listener for the given content with the download service.
 * 
 */
public final class ContentDownloadTask implements Runnable {

    /**
     * The download service being controlled.
     */
    private DownloadService service;

    /**
     * The content to be downloaded.
     */
    final Content content;

    /**
     * Constructor
     * 
     * @param service The download service being controlled.
     * @param content The content to be downloaded.
     */
    public ContentDownloadTask(DownloadService service, Content content) {
        this.service = service;
        this.content = content;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // Registration goes to the getInstance() singleton. The notifier receives this task, which
        // exposes content, together with the same singleton.
        DownloadService.getListeners().dispatch(
                new ContentListenerNotifier(this, DownloadService.getListeners()));
    }
}
