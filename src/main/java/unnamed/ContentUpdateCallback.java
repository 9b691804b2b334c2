/*
 * Callback run over a listener registry that hands the owning runnable's content to the observer's
 * update method.
 */
package unnamed;

final class ContentUpdateCallback extends ListenerRegistry<ContentObserver>.Callback {
    private ContentDownloadRunnable owner;
    
    ContentUpdateCallback(ContentDownloadRunnable owner, ListenerRegistry parent) {
        // The base Callback is an inner class, so it must be bound to the given registry instance.
        parent.super();
        this.owner = owner;
    }
    
    @Override
    public final void invoke(final ContentObserver listener) {
        listener.onContentUpdated(owner.content);
    }
}
