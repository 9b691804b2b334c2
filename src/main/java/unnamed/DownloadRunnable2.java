/*
 * Removes the content's parent id from the transcode manager's transcoding set. It then notifies
 * the download service's content observers of the content through a ContentListenerWrapper.
 */
package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadService;

public final class DownloadRunnable2 implements Runnable {

    private DownloadService service;
    /**
     * Package-visible so that ContentListenerWrapper can read it when a listener is invoked.
     */
    final Content content;

    public DownloadRunnable2(DownloadService downloadService, Content content) {
        this.service = downloadService;
        this.content = content;
    }

    @Override
    public final void run() {
        // Its copy is cancelled, so its import has ended: it leaves the transcoding ids.
        QewActivityAction.getInstance().injector.getInstance(TranscodeManager.class).removeTranscoding(content.parentId);
        // The same registry is handed to the wrapper because the wrapper's callback type is bound
        // to that registry.
        DownloadService.getListeners().dispatch((new ContentListenerWrapper(this, DownloadService.getListeners())));
    }
}
