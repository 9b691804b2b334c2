/*
 * Action that finishes the streaming screen held by its owning StreamAbortRunnable; that runnable
 * passes it to the error dialog it shows.
 */
package unnamed;

final class AbortFinishCallback implements Action {
private StreamAbortRunnable owner;
	

	AbortFinishCallback(StreamAbortRunnable owner) {
		this.owner = owner;
	}
	
	/**
	 * Reads the screen through the owner at call time, so it uses whatever screen the owner holds
	 * when the dialog action fires.
	 */
	@Override
	public final void perform() {
		this.owner.screen.finish();
	}
}
