package unnamed;

/**
 * Posted through PostRunnable before the transcode filters are refreshed; each StatusCallback2 in
 * the owner's registry receives onCancel.
 */
final class ListenerCallback extends ListenerRegistry<StatusCallback2>.Callback
{
	private PostRunnable owner;

	ListenerCallback(PostRunnable owner, ListenerRegistry listeners)
	{
		listeners.super();
		this.owner = owner;
	}

	@Override
	public final void invoke(StatusCallback2 listener)
	{
		listener.onCancel();
	}
}
