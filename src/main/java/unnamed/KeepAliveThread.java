/*
 * Runs a background loop while the controller's static keep-alive reference is set, waking every
 * 15 seconds. On each pass, if streaming is paused and a server thread exists, it re-sends a pause
 * command. A pause error with a nonzero error code triggers a dongle ping, and a failed ping
 * reports a network error and ends the thread. When the loop ends normally, a resume command is
 * sent to the server thread.
 */
package unnamed;

import com.syvovex.qew.engine.playback.streaming.StreamingInterruptingReason;
import com.syvovex.qew.engine.playback.streaming.StreamingServerThread;

final class KeepAliveThread extends NamedThread {
    private StreamingController controller;
    private DeviceManager config;

    KeepAliveThread(StreamingController streamingController, String name, DeviceManager deviceManager) {
        super(name);
        this.controller = streamingController;
        this.config = deviceManager;
    }

    @Override
    public final void runTask() {

        controller.logger4.error("StreamingController" + "started keep-alive thread");

        try {
            while (StreamingController.keepAliveThread != null) {
                if (controller.serverThread != null && controller.paused) {
                    final StreamingInterruptingReason error = new StreamingInterruptingReason();
                    // Issue a pause streaming command to the server thread
                    controller.logger4.info("StreamingController" + "Issuing pause command to dongle");
                    FeaturesConfiguration.isHlsFallback();
                    controller.serverThread.streamPause(error);
                    // A nonzero error code or a nonzero status code counts as failure and is
                    // reported, but only a nonzero error code leads to the connectivity check.
                    if (error.errCode != 0 || error.statusCode != 0) {
                        StreamingServerThread.reportError(error, "streamPause failure");
                        if (error.errCode != 0) {
                            if (!controller.streamingConditions.pingDongle(config.currentDevice)) {
                                controller.logger4.error("StreamingController" + "send notification - no network connection");
                                controller.notifyStatusChanged(ProgressListener2.ErrorSource.Network, error.errCode);
                                // Returning here skips the resume command below, though the
                                // finally block still logs the exit.
                                return;
                            }
                        }
                    }

                }

                try {
                    // sleep for a predefined interval
                    Thread.sleep(15000L);
                } catch (InterruptedException e) {
                    LogUtil.warn(
                            "StreamingController",
                            "Pause thread was interrupted.  mPauseThread is "
                                    + StreamingController.keepAliveThread);
                }
            }

            if (controller.serverThread != null) {
                // Issue a resume streaming command to the server thread
                controller.serverThread.streamResume();
            }
        } catch (Exception e) {
            controller.logger4.error("StreamingController" + "Caught exception:  leaving keep-alive thread", e);
        } finally {
            controller.logger4.error("StreamingController" + "Leaving keep-alive thread");
        }
    }
}
