package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadService;

/**
 * A task that notifies the download service's listeners about content.
 */
public final class DownloadTask implements Runnable {

    /**
     * Constructs a new download task.
     *
     * @param service the service instance.
     * @param position the position of the content.
     * @param content the content.
     * @param requestId request id
     */
    public DownloadTask(DownloadService service, int position,
                        Content content, long requestId) {
        // position, content and requestId are final, so every listener sees the same values for
        // this notification.
        this.service = service;
        this.position = position;
        this.content = content;
        this.requestId = requestId;
    }

    /**
     * The service.
     */
    private DownloadService service;

    /**
     * The relative position of the content.
     */
    final int position;

    /**
     * The content matching the position.
     */
    final Content content;

    /**
     * The request id for content.
     */
    final long requestId;

    @Override
    public void run() {
        // Notifies every registered download listener through a DownloadListenerNotifier built
        // from this task.
        DownloadService.getListeners().dispatch(new DownloadListenerNotifier(this, DownloadService.getListeners()));
    }
}
