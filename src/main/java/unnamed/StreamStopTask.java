/*
 * Ends the keep-alive, then interrupts, stops and drops the controller's server thread if one
 * exists; unlike StreamPrepareTask, it does not release the session.
 */
package unnamed;

final class StreamStopTask implements Runnable {
  private StreamingController controller;
  
  StreamStopTask(StreamingController streamingController) { this.controller = streamingController; }
  
  @Override
  public final void run() {
    this.controller.endKeepAlive();
    if (this.controller.serverThread != null) {
      this.controller.serverThread.interrupt();
      this.controller.serverThread.stopServer2();
      this.controller.serverThread = null;
    } 
  }
}
