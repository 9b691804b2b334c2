/*
 * Registry callback that gives the content held by a ContentDownloader to each ContentObserver's
 * onContentType, cast to MediaFileInfo.
 */
package unnamed;

final class ContentDownloadCallback extends ListenerRegistry<ContentObserver>.Callback
{
    private final ContentDownloader downloader;

    ContentDownloadCallback(ContentDownloader contentDownloader,ListenerRegistry<ContentObserver> contentObserverListenerRegistry)
    {
        // Callback is an inner class of ListenerRegistry, so it must be bound to a registry
        // instance through this qualified super call.
        contentObserverListenerRegistry.super();
        this.downloader = contentDownloader;
    }

    @Override
    public final void invoke(final ContentObserver listener)
    {
        // The cast throws ClassCastException if the downloader's content is not a MediaFileInfo.
        listener.onContentType((MediaFileInfo) downloader.content);
    }
}
