/*
 * Runnable that, when run, dispatches a SubscriberNotifier built around itself to
 * DownloadService's static listener registry. The content and callback fields are package-visible
 * so that the notifier can read them.
 */
package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadService;

public final class ContentDownloadWithCallback implements Runnable
{

    final Content content;

    private DownloadService downloadService;

    final ServiceState callback;

    public ContentDownloadWithCallback(DownloadService incomingDownloadService, Content content, ServiceState callback)
    {
        this.downloadService = incomingDownloadService;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        // The registry from getListeners serves both as the dispatch target and as the outer
        // instance the notifier is bound to.
        DownloadService.getListeners().dispatch(new SubscriberNotifier(this,DownloadService.getListeners()));
    }

}
