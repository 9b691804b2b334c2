/*
 * Singleton PlayerControl that connects playback to the HTTP streaming server and the native
 * DeviceCommunicationManager. playFrom starts the server through HttpServerStartTask, polls the
 * native start flag for up to about 20 seconds, then sets state to 2. pause stops native
 * streaming, sets state to 0 and stops the server. The listener set is static and shared by all
 * instances. Each notify loop catches exceptions per listener, so one failing listener does not
 * stop the rest. seekRequested is a one-shot flag: start sets it and consumeSeekRequest clears it.
 */
package unnamed;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.playback.httpserver.HttpServerThread;
import com.syvovex.qew.ui.playback.PlaybackVideoView;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PlaybackControllerImpl implements PlayerControl
{

    private Logger logger;

    /**
     * playFrom writes 2 and pause writes 0; volatile makes each write visible to other threads.
     */
    private static volatile int state = 0;

    /**
     * Iteration works on a snapshot, so adding or removing a listener during a notify loop does
     * not throw, and adding the same listener twice keeps one copy.
     */
    private static CopyOnWriteArraySet<PlayerControl2> listeners = new CopyOnWriteArraySet<PlayerControl2>();

    /**
     * Set by start and cleared by consumeSeekRequest, so each request is reported once.
     */
    private static boolean seekRequested = false;

    @Inject
    public PlaybackControllerImpl (Logger logger) 
    {
        this.logger = logger;
    }
    
    @Override
    public final boolean isPlaying ()
    {
        // The DownloadController is fetched from the injector on every call instead of being held.
        DownloadController controller = QewActivityAction.getInstance().injector.getInstance(DownloadController.class);
        controller.log.error("[DownloadController] isServerStop()...");
        // With no server thread, the method returns true.
        if (controller.serverThread == null)
        {
            controller.log.error("[DownloadController] server is not running, stopping not necessary");
            return true;
        }
        // With a server thread, both its runFinished flag and HttpServerThread.isStopped must be
        // true.
        return controller.serverThread.runFinished && HttpServerThread.isStopped();
    }

    @Override
    public final void reset ()
    {
        // reset forwards pause2 to every registered listener.
        for (PlayerControl2 listener : listeners)
        {
            try
            {
                listener.pause2();
            }
            catch (Exception e)
            {
                logger.error("PlaybackControllernotifySeekComplete:  caught exception calling listener's onMediaSeekComplete()", e);
            }
        }
    }

    @Override
    public final long getPosition ()
    {
        // The position is the downloading file size from the native manager, and the buffered
        // position is the full file size.
        return DeviceCommunicationManager.getInstance().getDownloadingFileSize();
    }

    @Override
    public final long getBufferedPosition ()
    {
        return DeviceCommunicationManager.getInstance().getFileSize();
    }

    @Override
    public final void release ()
    {
        for (PlayerControl2 listener : listeners)
        {
            try
            {
                listener.play();
            }
            catch (Exception e)
            {
                logger.error("PlaybackControllernotifyStartSeek:  caught exception calling listener's onMediaStartSeek()", e);
            }
        }
    }

    @Override
    public final long getDuration (String decodedFile)
    {
        try
        {
            // Any exception yields -1, so callers must treat -1 as a failed lookup.
            return DeviceCommunicationManager.getInstance().getInitiateDecodedBufferStreaming(decodedFile);
        }
        catch (Exception e)
        {
            logger.error("PlaybackControllerinitializeControls:  caught exception determining filesize for file " + decodedFile, e);
            return -1;
        }
    }

    @Override
    public final String getCurrentUrl ()
    {
        DownloadController controller = QewActivityAction.getInstance().injector.getInstance(DownloadController.class);
        // Returns null while no server thread exists.
        if (controller.serverThread != null)
            return controller.serverThread.serverUrl;
        return null;
    }

    @Override
    public final void setListener (PlayerControl2 listener)
    {
        listeners.add(listener);
    }

    @Override
    public final void removeListener (PlayerControl2 listener)
    {
        listeners.remove(listener);
    }

    /**
     * Forwards the float to every listener's setSpeed.
     */
    public final void notifyVideoDimensionChanged (float newDimension)
    {
        for (PlayerControl2 listener : listeners)
        {
            try
            {
                listener.setSpeed(newDimension);
            }
            catch (Exception e)
            {
                logger.error("PlaybackControllernotifyVideoDimensionUpdate:  caught exception calling listener's onVideoDimensionUpdate()", e);
            }
        }
    }

    @Override
    public final void stop ()
    {
        for (PlayerControl2 listener : listeners)
        {
            try
            {
                listener.stop();
            }
            catch (Exception e)
            {
                logger.error("PlaybackControllernotifyCaptionOptionsUpdated:  caught exception calling listener's onCaptionOptionsUpdate()", e);
            }
        }
    }

    @Override
    public final void playFrom (final String decodedFile, final long filesize, final PlaybackVideoView playbackVideo, final boolean startImmediately)
    {
        // A new single-thread executor is made per call. shutdown lets the submitted task finish
        // while accepting no more, and the thread ends after it. The task runs alongside the
        // polling below.
        ScheduledExecutorService workerThread=Executors.newSingleThreadScheduledExecutor();
        DeviceCommunicationManager manager = DeviceCommunicationManager.getInstance();

        // The flag is cleared before the task starts, so the loop cannot see a true value left
        // over from an earlier call.
        manager.setStartHttpServerFlag(false);

        workerThread.execute(new HttpServerStartTask(this,decodedFile,filesize,playbackVideo,startImmediately));
        workerThread.shutdown();

        logger.error("[PlaybackController] Waiting on Http streaming server ...");
        // poll until the streaming server reports it is ready, giving up after about 20 seconds
        int timeout = 20000;
        // Each loop step sleeps 10 ms and subtracts 10, so 20000 allows about 2000 checks. Real
        // time is longer, since each sleep lasts at least 10 ms and each step also logs. The flag
        // is read again before the timeout test, so a late success is still recorded.
        boolean serverReady = manager.getStartHttpServerFlag();
        while (!serverReady)
        {
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                logger.debug("PlaybackControllerWaitOnStartStreamingServer:  caught InterruptedException in sleep", e);
                // The interrupt status is restored for the caller before the loop is left.
                Thread.currentThread().interrupt();
                break;
            }
            timeout = timeout - 10;
            logger.error("[PlaybackController] Waiting on Http streaming server ..." + timeout + " msec");
            serverReady = manager.getStartHttpServerFlag();
            if (timeout <= 0)
            {
                logger.debug("PlaybackControllerTimeout on Http streaming server ...");
                break;
            }
        }
        // Reached when the flag was seen, after the timeout break, or after an interrupt.
        logger.error("[PlaybackController] Http streaming server READY ...");

        // State 2 is set even after a timeout or interrupt.
        seekTo(2);

    }

    @Override
    public final void pause ()
    {
        // Order: native streaming stops first, then state goes to 0, then the DownloadController
        // stops its server.
        DeviceCommunicationManager.getInstance().StopStreaming();

        seekTo(0);

        DownloadController controller = QewActivityAction.getInstance().injector.getInstance(DownloadController.class);
        controller.stopServer3();
    }

    @Override
    public final synchronized void seekTo (int position)
    {
        // Only the value is stored; no seek is performed. It uses the same instance lock as
        // getState.
        state = position;
    }

    public final synchronized int getState ()
    {
        return state;
    }

    @Override
    public final void setUrl (String privateKey)
    {
        // The value is passed unchanged to DownloadController.setPrivateKey.
        QewActivityAction.getInstance().injector.getInstance(DownloadController.class).setPrivateKey(privateKey);

    }

    @Override
    public final void playMedia(Media incomingMedia) 
    {
        // The media is passed to DownloadController.setMedia2.
        QewActivityAction.getInstance().injector.getInstance(DownloadController.class).setMedia2(incomingMedia);
    }

    @Override
    public final void start()
    {
       seekRequested = true;
    }
    
    /**
     * Returns true once after start and then false until start is called again: start, then true,
     * then false.
     */
    public static boolean consumeSeekRequest()
    {
        boolean result = seekRequested;
        seekRequested = false;
        return result;
    }

}
