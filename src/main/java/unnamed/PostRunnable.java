/*
 * When run, dispatches a fresh ListenerCallback over the TranscodeManager's listener registry.
 */
package unnamed;

final class PostRunnable implements Runnable
{
	private TranscodeManager owner;
	
	PostRunnable(TranscodeManager owner) { this.owner = owner; }

	@Override
	public final void run() { 
		owner.listeners.dispatch(new ListenerCallback(this, owner.listeners));
	}
}
