/*
 * Registry callback for an impending import cancellation that calls setLabel with the creating
 * runnable's media id on each listener it is invoked with.
 */
package unnamed;

final class CancelImportListenerNotifier extends ListenerRegistry<ImportController>.Callback {
    private CancelImportStartRunnable outer;

    CancelImportListenerNotifier(CancelImportStartRunnable ufb, ListenerRegistry listenerRegistry) {
        listenerRegistry.super();
        this.outer = ufb;
    }

    public final void invoke(ImportController listener) {
        listener.setLabel(this.outer.mediaId);
    }
}
