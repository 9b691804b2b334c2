/*
 * Registry callback that casts the listener it is given to ImportController and starts the import
 * named by the owning ImportTask's importId.
 */
package unnamed;

final class ImportStartCallback extends ListenerRegistry.Callback {

    private ImportTask task;

    ImportStartCallback(ImportTask task, ListenerRegistry listenerRegistry) {
        // Callback is an inner class of ListenerRegistry, so its constructor needs an enclosing
        // registry instance.
        listenerRegistry.super();
        this.task = task;
    }

    @Override
    public final void invoke(Object obj) {

        ImportController controller = (ImportController) obj;
        controller.startImport(task.importId);
    }

}
