/*
 * Registry callback that reports the content of a DownloadRunnable to each ContentObserver through
 * onContentDeleted.
 */
package unnamed;

final class ContentListenerCallback extends ListenerRegistry<ContentObserver>.Callback {
    private final DownloadRunnable holder;
    ContentListenerCallback(DownloadRunnable content, ListenerRegistry<ContentObserver> registry) {
        // The qualified super call binds this inner Callback to the given registry.
        registry.super();
        this.holder = content;
    }

    @Override
    public final void invoke(final ContentObserver listener) {
        listener.onContentDeleted(holder.content);
    }
}
