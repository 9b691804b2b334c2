/*
 * Adapts a download runnable into a registry callback that passes the runnable's content to a
 * content observer's onContentAdded.
 */
package unnamed;

final class ContentListenerWrapper extends ListenerRegistry<ContentObserver>.Callback {

    private DownloadRunnable2 outer;

    ContentListenerWrapper(DownloadRunnable2 runnable, ListenerRegistry registry) {
        // Callback is an inner class of the registry, so each instance is bound to the registry
        // given here.
        registry.super();
        outer = runnable;
    }

    @Override
    public final void invoke(ContentObserver listener) {
        ((ContentObserver) listener).onContentAdded(outer.content);
    }
}
