/*
 * Registry callback that calls onOffline on the NomadCheckCallback it is invoked with; it is
 * created with the offline notifier task as owner.
 */
package unnamed;

final class NomadOfflineEvent extends ListenerRegistry<NomadCheckCallback>.Callback {
    private NomadFindOfflineTask owner;

    NomadOfflineEvent(NomadFindOfflineTask nomadFindOfflineTask, ListenerRegistry listenerRegistry) {
        listenerRegistry.super();
        this.owner = nomadFindOfflineTask;
    }

    @Override
    public final void invoke(NomadCheckCallback obj) {
        ((NomadCheckCallback) obj).onOffline();
    }
}
