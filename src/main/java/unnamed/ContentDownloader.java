/*
 * Runnable that, when run, sends a ContentDownloadCallback wrapping itself to DownloadService's
 * static listener registry, so each ContentObserver receives this content's type.
 */
package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadService;

public final class ContentDownloader implements Runnable
{

    final Content content;

    private DownloadService downloadService;

    public ContentDownloader(DownloadService incomingDownloadService, Content content)
    {
        this.downloadService = incomingDownloadService;
        this.content = content;
    }

    @Override
    public final void run()
    {
        // The same registry is both the target of dispatch and the outer instance the callback
        // needs for its constructor.
        DownloadService.getListeners().dispatch(new ContentDownloadCallback(this,DownloadService.getListeners()));
    }

}
