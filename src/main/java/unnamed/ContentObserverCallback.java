/*
 * Registry callback that hands each observer the download task's position, content and request id.
 */
package unnamed;

final class ContentObserverCallback extends ListenerRegistry<ContentObserver>.Callback {

    private DownloadTask source;

    ContentObserverCallback(DownloadTask task, ListenerRegistry<ContentObserver> registry) {
        // Callback is an inner class of ListenerRegistry, so this qualified super call binds it to
        // the given registry instance.
        registry.super();

        source = task;
    }

    @Override
    public final void invoke(ContentObserver listener) {
        listener.notifyEvent(source.position, source.content, source.requestId);
    }
}
