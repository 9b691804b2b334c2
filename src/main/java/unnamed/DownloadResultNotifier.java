/*
 * Registry callback that calls onLanNomadFound on each listener it is invoked with and then
 * removes that listener from the second registry given to the constructor.
 */
package unnamed;

final class DownloadResultNotifier extends ListenerRegistry<NomadCheckCallback>.Callback {
    private NomadFindNotifier holder;
    private ListenerRegistry notifier;

    DownloadResultNotifier(NomadFindNotifier nomadFindNotifier, ListenerRegistry listenerRegistry1, ListenerRegistry listenerRegistry) {
        // The qualified super call binds this inner callback to the first registry; removal uses
        // the separately stored one.
        listenerRegistry1.super();
        this.holder = nomadFindNotifier;
        this.notifier = listenerRegistry;
    }

    public final void invoke(NomadCheckCallback listener) {
        listener.onLanNomadFound();
        this.notifier.removeCallback(listener);
    }
}
