/*
 * Registry callback for a failed import cancellation that passes the creating runnable's media id
 * to setError on each listener it is invoked with.
 */
package unnamed;

final class CancelFailedNotifier extends ListenerRegistry<ImportController>.Callback {

    private CancelImportFailedRunnable outer;

    CancelFailedNotifier(CancelImportFailedRunnable ufb, ListenerRegistry listenerRegistry) {
        listenerRegistry.super();
        this.outer = ufb;
    }

    @Override
    public final void invoke(ImportController listener) {
        listener.setError(this.outer.mediaId);
    }
}
