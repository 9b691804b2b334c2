package unnamed;

import com.syvovex.qew.application.DefaultOnExitListener;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;

/**
 * The engine's exit, run on the "QewEngineExit" thread. It stops the background work, closes the
 * statistics session, saves the trusted clock, marks a normal exit and then hands the exit code to
 * the exit listener on the main thread.
 */
public final class ShutdownRunnable implements Runnable {
    private final TimeManager timeManager;
    private final DirectvService service;
    private final Logger logger;
    private final QewStatisticsManager statisticsManager;
    private final QewEngineManager engine;
    private final boolean kill;
    private final int errorCode;

    /**
     * Told the exit code once the engine has stopped; may be null.
     */
    final DefaultOnExitListener listener;

    /**
     * The exit code handed to the listener.
     */
    int result;

    public ShutdownRunnable(TimeManager timeManager, DirectvService service, Logger logger,
            QewStatisticsManager statisticsManager, QewEngineManager engine, boolean kill, int errorCode,
            DefaultOnExitListener listener) {
        this.timeManager = timeManager;
        this.service = service;
        this.logger = logger;
        this.statisticsManager = statisticsManager;
        this.engine = engine;
        this.kill = kill;
        this.errorCode = errorCode;
        this.listener = listener;
    }

    @Override
    public final void run() {
        logger.info("[QewEngineManager] shutdown: kill = " + kill + ", exit code = " + errorCode);
        try {
            // Polling and PGWS requests always stop. A full exit (kill) also drains the download
            // queue with the poison pill.
            engine.disableDownloadServices(kill, true, false);
            service.disablePgwsRequests();

            if (statisticsManager != null) {
                statisticsManager.close();
            }

            // The trusted clock is written on the way out, as on a device shutdown.
            timeManager.saveSystemTime(engine.context, true);

            // start3 reads this flag on the next start to tell a normal exit from a crash.
            engine.setAppPhase(PlaybackControl.AppPhase.NORMALEXIT);
        } catch (Exception e) {
            logger.error("[QewEngineManager] shutdown: caught exception", e);
        }

        result = errorCode;
        if (listener != null) {
            // The listener starts activities, so it runs on the main thread.
            engine.handler.post(new DeferredRunnable(this));
        }
    }
}
