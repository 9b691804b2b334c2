/*
 * Registry callback that calls start2 on the ImportController it is handed. CancelSeriesImportTask
 * creates it and is kept as owner.
 */
package unnamed;

final class ConnectListenerBinding extends ListenerRegistry<ImportController>.Callback
{
    private CancelSeriesImportTask owner;

    ConnectListenerBinding(CancelSeriesImportTask task, ListenerRegistry<ImportController> importListenerRegister)
    {
    	// The qualified super call binds this inner-class instance to the given registry.
    	importListenerRegister.super();
    	
    	owner = task;
    }

    @Override
    public final void invoke(ImportController arg)
    {
    	((ImportController)arg).start2();
    }
}
