/*
 * Named thread whose task logs a cancellation note and then terminates the outstanding HTTP
 * segment request of the owning streaming server thread.
 */
package unnamed;

import com.syvovex.qew.engine.playback.streaming.StreamingServerThread;

public final class SegmentRequest
  extends NamedThread {
	private StreamingServerThread thread;
	public SegmentRequest(StreamingServerThread owner, String name) {
		super(name);
		this.thread = owner;
	}
	@Override
	public final void runTask() {
		StreamingServerThread.getLogger(this.thread).log("StreamingServerThread Cancelling outstanding content segment request to nomad");
		StreamingServerThread.terminateHttpRequest(this.thread);
	}
}
