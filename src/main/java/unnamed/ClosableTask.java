package unnamed;

final class ClosableTask extends ListenerRegistry<FilterRefreshListener>.Callback {	
	private PostEventRunnable owner;
	
	ClosableTask(PostEventRunnable owner, ListenerRegistry listeners) {
		listeners.super();
		this.owner = owner;
	}

	@Override
	public final void dispatch(FilterRefreshListener listener) {
		// Reports an error to each filter-refresh listener it is dispatched to.
		listener.onError();
	}
}
