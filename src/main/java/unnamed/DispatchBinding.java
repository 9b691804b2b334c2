package unnamed;

/**
 * Tells each find-task listener that the nomad was found over remote access.
 */
final class DispatchBinding extends ListenerRegistry<NomadCheckCallback>.Callback
{
	private RemoteNomadFoundRunnable owner;

    DispatchBinding(RemoteNomadFoundRunnable t, ListenerRegistry<NomadCheckCallback> registry)
	{
		// The qualified super call binds this callback to the registry passed in.
		registry.super();
		owner = t;
	}

	@Override
	public final void invoke(NomadCheckCallback listener) 
	{
		listener.onRemoteNomadFound();
	} 
}
