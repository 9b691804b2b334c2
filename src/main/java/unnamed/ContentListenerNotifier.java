package unnamed;

/**
 * Task for notifying item removal.
 */
final class ContentListenerNotifier extends ListenerRegistry<ContentObserver>.Callback {

    /**
     * Reference to the outer task.
     */
    private ContentDownloadTask outer;

    ContentListenerNotifier(ContentDownloadTask outer,
            ListenerRegistry registry) {
        registry.super();
        this.outer = outer;
    }

    /**
     * Passes the outer task's content to each observer. Items that are not ContentObserver throw
     * ClassCastException.
     */
    @Override
    public void invoke(ContentObserver item) {
        ((ContentObserver)item).onContentRemoved(outer.content);
    }
}
