package unnamed;

/**
 * Only ConnectionCallback listeners may be dispatched here; any other type throws
 * ClassCastException.
 */
final class DispatchBinding extends ListenerRegistry<ConnectionCallback>.Callback
{
	private RemoteNomadFoundRunnable owner;

    DispatchBinding(RemoteNomadFoundRunnable t, ListenerRegistry<ConnectionCallback> registry)
	{
		owner = t;
		// The qualified super call binds this callback to the registry passed in.
		registry.super();
	}

	@Override
	public final void dispatch(Object arg) 
	{
		((ConnectionCallback)arg).onDisconnected();
	} 
}
