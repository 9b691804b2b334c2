package unnamed;

final class ConnectListenerBinding extends ListenerRegistry<ImportController>.Callback
{
    private CancelSeriesImportTask owner;

    ConnectListenerBinding(CancelSeriesImportTask task, ListenerRegistry<ImportController> importListenerRegister)
    {
    	owner = task;
    	
    	// The qualified super call ties this callback to the import listener registry passed in.
    	importListenerRegister.super();
    }

    /**
     * Every dispatched listener must be an ImportController, and start2() is called on it.
     */
    @Override
    public final void dispatch(Object arg)
    {
    	((ImportController)arg).start2();
    }
}
