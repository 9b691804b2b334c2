/*
 * Runs on a worker thread to replace the DownloadController's HTTP server thread. It waits for any
 * previous server thread to finish, then starts a new HttpServerThread with the stored path, size,
 * view and start flag. It then blocks until that thread reports serverReady. The controller is
 * looked up from the injector.
 */
package unnamed;

import com.syvovex.qew.engine.playback.httpserver.HttpServerThread;
import com.syvovex.qew.ui.playback.PlaybackVideoView;

/**
 * Starts the HTTP streaming server for a file and waits until it is ready.
 */
final class HttpServerStartTask implements Runnable
{
    private PlaybackControllerImpl controller;

    private String path;

    private long size;

    private PlaybackVideoView view;

    private boolean startImmediately;

    private boolean running;
    
    HttpServerStartTask(final PlaybackControllerImpl runnablePlaybackController,final String path, final long communicationsRequest, final PlaybackVideoView view2, final boolean startImmediately)
    {
        this.controller = runnablePlaybackController;
        this.path = path;
        this.size = communicationsRequest;
        this.view = view2;
        this.startImmediately = startImmediately;
        this.running = false;
    }

    @Override
    public final void run ()
    {

        // injectMembers fills any @Inject members of this task before the controller lookup.
        QewActivityAction.getInstance().injector.injectMembers(this);

        DownloadController controller = QewActivityAction.getInstance().injector.getInstance(DownloadController.class);

        // The fields are copied into locals, and those locals are what is passed to the new server
        // thread.
        String privateKey = path;
        long size = this.size;
        PlaybackVideoView playBackView = view;
        boolean startImmediately = this.startImmediately;

        // wait for a previous server thread to finish before replacing it
        if (controller.serverThread != null) {
            // This polls every 2 seconds. An interrupt is only logged and the loop continues, so
            // only runFinished ends the wait.
            while(!controller.serverThread.runFinished) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    controller.log.error("Exception",e);
                }
            }
            // The finished thread is dropped before the new one is created, so a later isPlaying
            // or getCurrentUrl never sees the old one.
            controller.serverThread = null;
        }

        controller.log.error("[DownloadController] startServer()...");

        controller.serverThread = new HttpServerThread(privateKey, size, playBackView, startImmediately);
        controller.serverThread.setName("httpServerThread");
        controller.serverThread.start();

        // A local reference keeps synchronized and wait on the same object even if
        // controller.serverThread is reassigned meanwhile.
        HttpServerThread serverThreadTemp = controller.serverThread;

        // wait must be called while holding this object's monitor, and it returns only after a
        // notify on the thread object. The loop rechecks serverReady to survive spurious wakeups,
        // and an interrupt is logged without ending the wait.
        synchronized (serverThreadTemp) {
            while(!serverThreadTemp.serverReady)
            {
                try {
                    serverThreadTemp.wait();
                } catch (InterruptedException e) {
                    serverThreadTemp.logger.error("Exception Exception while waiting for server to be ready", e);
                }
            }
        }
        
    }

}
