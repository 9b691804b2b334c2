/*
 * Callback run over a listener registry that sets an import controller's status to the owning
 * runnable's series name.
 */
package unnamed;

final class ImportStatusCallback extends ListenerRegistry<ImportController>.Callback {
    private ImportCancelRunnable owner;
    
    ImportStatusCallback(ImportCancelRunnable owner, ListenerRegistry parent) {
        parent.super();
        this.owner = owner;
    }
    
    @Override
    public final void invoke(final ImportController listener) {
        listener.setStatus(owner.seriesName);
    }
}
