/*
 * Registry callback for a successful import cancellation that passes the creating runnable's media
 * id to setTitle2 on each listener it is invoked with.
 */
package unnamed;

final class CancelSucceededNotifier extends ListenerRegistry<ImportController>.Callback {
    private CancelSucceededRunnable outer;

    CancelSucceededNotifier(CancelSucceededRunnable ufb, ListenerRegistry listenerRegistry) {
        listenerRegistry.super();
        this.outer = ufb;
    }

    public final void invoke(ImportController listener) {
        listener.setTitle2(this.outer.mediaId);
    }
}
