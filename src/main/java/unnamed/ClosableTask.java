/*
 * ListenerRegistry callback that calls onError on each StatusCallback2 listener it is invoked
 * with.
 */
package unnamed;

final class ClosableTask extends ListenerRegistry<StatusCallback2>.Callback {	
	private PostEventRunnable owner;
	
	ClosableTask(PostEventRunnable owner, ListenerRegistry listeners) {
		listeners.super();
		this.owner = owner;
	}

	@Override
	public final void invoke(StatusCallback2 listener) {
		listener.onError();
	}
}
