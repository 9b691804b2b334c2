/*
 * When run, dispatches a new ListenerNotifier through the owning TranscodeManager's listener
 * registry.
 */
package unnamed;

final class ListenersNotifier implements Runnable {
	private TranscodeManager owner;

	ListenersNotifier(TranscodeManager m0) {
		owner = m0;
	}

	@Override
	public final void run() {
		owner.listeners.dispatch(new ListenerNotifier(this, owner.listeners));
	}
}
