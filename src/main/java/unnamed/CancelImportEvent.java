/*
 * Registry callback that calls stop on the ImportController it is invoked with; it is created as
 * an inner instance of the passed ListenerRegistry.
 */
package unnamed;

final class CancelImportEvent extends ListenerRegistry<ImportController>.Callback {
    private CancelImportSeriesTask owner;

    CancelImportEvent(CancelImportSeriesTask cancelImportSeriesTask, ListenerRegistry listenerRegistry) {
        listenerRegistry.super();
        this.owner = cancelImportSeriesTask;
    }

    @Override
    public final void invoke(ImportController obj) {
        ((ImportController) obj).stop();
    }
}
