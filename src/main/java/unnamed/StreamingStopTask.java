/*
 * Runnable that stops the controller's streaming session. It always ends the keep-alive first.
 * Then, if a server thread exists, it stops the stream when the thread is in the first three
 * states and marks the thread with the fifth state.
 */
package unnamed;

import com.syvovex.qew.engine.playback.streaming.StreamingServerThread;

/**
 * Task to stop the current streaming server session.
 */
final class StreamingStopTask implements Runnable {
	
	private StreamingController owner;
	
	StreamingStopTask(StreamingController controller) {
		this.owner = controller;
	}
	
	@Override
	public final void run() {
		
		// Runs even when there is no server thread, so the keep-alive is stopped in every case.
		owner.endKeepAlive();
		
		if (owner.serverThread != null) {
			
			StreamingServerThread thread = owner.serverThread;
			
			try {
				switch (thread.serverState) {
					case ConstantValues.VALUE_ONE:
					case ConstantValues.VALUE_TWO:
					case ConstantValues.VALUE_THREE:

						thread.logger.info("StreamingServerThread Calling streamStop");
						
						// The play state is set before streamStop, so it is already changed if
						// streamStop throws.
						thread.playState = ConstantValues.VALUE_FIVE;
						
						thread.streamStop(""); 
						break;
					case ConstantValues.VALUE_FOUR:
						// Leave the server state unchanged in this case.
                        return;
					// Unlisted states skip streamStop but still reach the final assignment below.
					default:
						break;
				}

				// Skipped when streamStop throws, because control jumps to the catch, and the
				// server state keeps its old value.
				thread.serverState = ConstantValues.VALUE_FIVE;
			} catch (Exception e) {
				thread.logger.error("StreamingServerThread stopStreaming:  caught exception", e);
			}
		}
	}
}
