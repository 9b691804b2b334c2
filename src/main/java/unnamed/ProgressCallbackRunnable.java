/*
 * When run, passes its message to the owner activity's reportFailure, doing nothing if that
 * activity is null at that moment.
 */
package unnamed;

// Utility class for onProgress callback

final class ProgressCallbackRunnable implements Runnable {
	private CodeSignVerifyTask owner;
	private String message;
	
	ProgressCallbackRunnable(CodeSignVerifyTask owner, String message) { 
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() { 
		if (owner.activity != null)
			owner.activity.reportFailure(message); 
	}
}
