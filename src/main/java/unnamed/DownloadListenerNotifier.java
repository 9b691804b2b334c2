package unnamed;

/**
 * Tells each ContentObserver the progress of the download that the DownloadTask reports.
 */
final class DownloadListenerNotifier extends ListenerRegistry<ContentObserver>.Callback {
    private final DownloadTask task;

    DownloadListenerNotifier(DownloadTask task, ListenerRegistry<ContentObserver> registry) {
        registry.super();
        this.task = task;
    }

    @Override
    public final void invoke(ContentObserver listener) {
        listener.notifyEvent(task.position, task.content, task.requestId);
    }
}
