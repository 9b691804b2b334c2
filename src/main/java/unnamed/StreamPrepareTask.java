/*
 * Ends the keep-alive first. When no server thread exists and a non-empty last XML response is
 * stored, it parses that response's session info to build a base URI and a new
 * StreamingServerThread. Afterwards any thread present at that point is interrupted, stopped and
 * cleared, and the streaming session is released.
 */
package unnamed;

import com.syvovex.qew.engine.playback.streaming.StreamingServerThread;

import org.xml.sax.SAXException;

final class StreamPrepareTask implements Runnable {
  private StreamingController controller;
  
  private DeviceManager settings;
  
  StreamPrepareTask(StreamingController streamingController, DeviceManager deviceManager) {
    this.controller = streamingController;
    this.settings = deviceManager;
  }
  
  @Override
  public final void run() {
    this.controller.endKeepAlive();
    if (this.controller.serverThread == null) {
      if (StreamingController.lastXmlResponse != null && !StreamingController.lastXmlResponse.equalsIgnoreCase(""))
        try {
          // Six slots are handed to parseSessionInfo; only slot 0, used as the port, and slot 1
          // are read here.
          String[] sessionInfo = new String[6];
          if (XmlParser.parseSessionInfo(StreamingController.lastXmlResponse, sessionInfo)) {
            // When either slot is null, baseUri keeps its earlier value and the thread is still
            // created with it.
            if (sessionInfo[0] != null && sessionInfo[1] != null) {
              this.controller.baseUri = null;
              if (FeaturesConfiguration.isStreamingEnabled() && (this.controller.streamingConditions.networkAccess == NetworkAccessMode.REMOTE_WIFI_ACCESS || this.controller.streamingConditions.networkAccess == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
                this.controller.baseUri = "http://" + this.settings.currentDevice.host + ":" + sessionInfo[0];
              } else {
                this.controller.baseUri = "http://" + QewEngineManager.getInstance().getSubtitle() + ":" + sessionInfo[0];
              } 
            } 
            this.controller.serverThread = new StreamingServerThread(this.controller.baseUri, this.settings);
            // A sessionKey of "abc" gives the prefix "?sk=abc".
            this.controller.serverThread.uriPrefix = "?sk=" + this.controller.sessionKey;
            this.controller.serverThread.segmentStats = this.controller.playbackCallback;
          } 
        } catch (SAXException e) {
          this.controller.logger4.error("StreamingControllerpreparePlayback:  caught exception", (Throwable)e);
          this.controller.baseUri = null;
        }  
    } 
    if (this.controller.serverThread != null) {
      this.controller.serverThread.interrupt();
      this.controller.serverThread.stopServer2();
      this.controller.serverThread = null;
    } 
    StreamingController.releaseSession();
  }
}
