package com.syvovex.qew.engine.importing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.syvovex.qew.engine.jnilayer.QewDongleAdapter;

import com.syvovex.qew.engine.media.Media;

import unnamed.AllContentManager;
import unnamed.DeviceManager;
import unnamed.MediaStatus;
import unnamed.ErrorReportSubmitTask;
import unnamed.IncidentReporter;
import unnamed.ListenerRegistry;
import unnamed.Logger;
import unnamed.MediaTask;
import unnamed.NetworkManager;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.StationDevice;
import unnamed.TranscodeManager;
import unnamed.ImportResultCallback;
import unnamed.ImportNamedSizedTask;

/**
 * The import polling service: an Android Service, started and bound by QewEngineManager.start3,
 * that while polling is enabled asks the home media device every few seconds for its current
 * transcode (import) task, keeps it as currentTask and tells the registered MediaTask listeners
 * of the task's progress and of the imports that finished.
 */
public class ImportPollingService extends Service {

    /** Guards a device query together with the progress update that follows it. */
    public static final Object LOCK = new Object();

    public static boolean pollingEnabled = false;
    public static boolean stopRequested = false;
    /** The estimated time left of the current task, as the device reports it. */
    public static String progressText;

    private static final long POLL_INTERVAL_MILLIS = 5000;

    private static final ListenerRegistry<MediaTask> listeners = new ListenerRegistry<>("ImportPollingServiceListeners");

    /** Load states of the content list, shared with AllContentManager. */
    public static final class PollingState {
        public static final int STATE_INITIAL = 0;
        public static final int STATE_LOADING_CONTENT = 1;
        public static final int STATE_DONE = 2;
        public static final int STATE_ERROR = 3;
        public static final int STATE_SCAN_TIMEOUT = 4;
    }

    /** States of the downloaded-files scan a polling task waits for. */
    public static final class ScanState {
        public static final int STATE_INITIAL = 0;
        public static final int STATE_DONE = 1;
        public static final int STATE_FAILED = 2;
    }

    /** Told when the polling service is connected. */
    public interface PollingCallback {
        void onServiceConnected(ImportPollingService service);
    }

    /** One task of the device, as parsed from its CurrentTask element. */
    public static final class ImportTask {
        public String mediaId;
        public String jobId;
        public String resolution;
        public String container;
        public String params;
        public String taskType;
        public long progress;
        private final Logger logger;
        private final TranscodeManager transcodeManager;

        public ImportTask(Logger logger, TranscodeManager transcodeManager) {
            this.logger = logger;
            this.transcodeManager = transcodeManager;
        }

        @Override
        public String toString() {
            return "ImportTask[mediaId=" + mediaId + ", jobId=" + jobId + ", kind=" + taskType + ", progress=" + progress + "]";
        }
    }

    /** The connection to the polling service; one is shared, screens may hold their own. */
    public static class ImportServiceConnection implements ServiceConnection {
        public ImportPollingService connectedService;
        public PollingCallback pollingCallback;
        protected final Logger logger;

        public ImportServiceConnection(Logger logger) {
            this.logger = logger;
        }

        public static synchronized ImportServiceConnection getInstance() {
            return PollingConnection.getInstance();
        }

        public void setListener(PollingCallback callback) {
            this.pollingCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            connectedService = ((LocalBinder) binder).getService();
            if (logger != null) {
                logger.info("[ImportPollingService] connected");
            }
            if (pollingCallback != null) {
                pollingCallback.onServiceConnected(connectedService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connectedService = null;
        }
    }

    /** The shared connection that QewEngineManager binds. */
    public static final class PollingConnection extends ImportServiceConnection {
        private static PollingConnection instance;
        public ImportPollingService service;
        public PollingCallback callback;

        private PollingConnection() {
            super(null);
        }

        public static synchronized PollingConnection getInstance() {
            if (instance == null) {
                instance = new PollingConnection();
            }
            return instance;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            super.onServiceConnected(name, binder);
            service = connectedService;
            service.qewEngine.importPollingService = service;
            if (callback != null) {
                callback.onServiceConnected(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            super.onServiceDisconnected(name);
            service = null;
        }
    }

    /** The binder handed to the connections. */
    public final class LocalBinder extends Binder {
        public ImportPollingService getService() {
            return ImportPollingService.this;
        }
    }

    /** Hands the queued error reports to a submit thread. */
    public static final class ScheduledPollTask implements Runnable {
        public final IncidentReporter reporter;

        public ScheduledPollTask(IncidentReporter reporter) {
            this.reporter = reporter;
        }

        @Override
        public void run() {
            new ErrorReportSubmitTask(this, "ErrorReportSubmit").start();
        }
    }

    /** Polls the device's current task until polling is stopped. */
    public final class PollingTask implements Runnable {
        private final StationDevice device;
        private final QewEngineManager qewEngine;
        private final NetworkManager networkManager;
        private final Logger logger;
        public boolean succeeded;
        private int scanState = ScanState.STATE_INITIAL;
        private int pollState = PollingState.STATE_INITIAL;
        private Object scanListener;
        private boolean active = true;

        public PollingTask(StationDevice device, QewEngineManager qewEngine, NetworkManager networkManager, Logger logger) {
            this.device = device;
            this.qewEngine = qewEngine;
            this.networkManager = networkManager;
            this.logger = logger;
        }

        public static QewEngineManager getQewEngine(PollingTask task) {
            return task.qewEngine;
        }

        public static void setScanState(PollingTask task, int state) {
            task.scanState = state;
        }

        public static void setPollState(PollingTask task, int state) {
            task.pollState = state;
        }

        public static Object getScanListener(PollingTask task) {
            return task.scanListener;
        }

        @Override
        public void run() {
            pollingTask = this;
            logger.info("[ImportPollingService] polling started");
            QewDongleAdapter adapter = new QewDongleAdapter(device, logger);
            while (active && pollingEnabled && !stopRequested) {
                ImportTask task;
                synchronized (LOCK) {
                    task = adapter.doGetCurrentTask(device);
                    // As PollingCommand: the progress is updated only on a task parsed from the device's answer.
                    if (task != null) {
                        updateProgress(task);
                    }
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MILLIS);
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (pollingTask == this) {
                pollingTask = null;
            }
            logger.info("[ImportPollingService] polling stopped");
        }
    }

    public QewEngineManager qewEngine;
    public NetworkManager networkManager;
    public DeviceManager deviceManager;
    public Logger logger;
    public ImportTask currentTask;
    public boolean flagged;

    private final LocalBinder binder = new LocalBinder();
    private PollingTask pollingTask;
    private static ImportPollingService running;

    public static void initialize() {
        stopRequested = false;
        pollingEnabled = true;
    }

    public static void addListener(MediaTask listener) {
        listeners.add(listener);
    }

    public static void removeListener(MediaTask listener) {
        listeners.remove(listener);
    }

    public static boolean isPollingEnabled() {
        return pollingEnabled;
    }

    /** Turns polling on and starts it on the running service. */
    public static void enablePolling() {
        pollingEnabled = true;
        startPolling();
    }

    public static void disablePolling() {
        pollingEnabled = false;
        stopPolling();
    }

    /** Starts a polling task on the running service unless one is active. */
    public static void startPolling() {
        ImportPollingService service = running;
        if (service == null || !pollingEnabled || service.isPollingTaskActive()) {
            return;
        }
        StationDevice device = service.deviceManager.currentDevice;
        if (device == null) {
            return;
        }
        PollingTask task = service.new PollingTask(device, service.qewEngine, service.networkManager, service.logger);
        service.pollingTask = task;
        new Thread(task, "ImportProgressPollingTask").start();
    }

    /** Ends the active polling task of the running service. */
    public static void stopPolling() {
        ImportPollingService service = running;
        if (service != null && service.pollingTask != null) {
            service.pollingTask.active = false;
            service.pollingTask = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        stopRequested = false;
        qewEngine = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
        networkManager = QewActivityAction.getInstance().injector.getInstance(NetworkManager.class);
        deviceManager = QewActivityAction.getInstance().injector.getInstance(DeviceManager.class);
        logger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
        new ScheduledPollTask(QewActivityAction.getInstance().injector.getInstance(IncidentReporter.class)).run();
        logger.info("[ImportPollingService] created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startPolling();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    /** Stops polling and forgets the current task. */
    public final void cleanUp() {
        stopPolling();
        currentTask = null;
        if (running == this) {
            running = null;
        }
    }

    /**
     * Called when the device's transcode filter changed: polling starts again unless it is
     * disabled or a task already runs, so the new state is read.
     */
    public final void rescheduleIfIntervalChanged() {
        startPolling();
    }

    public final boolean isPollingTaskActive() {
        return pollingTask != null && pollingTask.active;
    }

    /** True when the device is working on no task. */
    public final boolean isIdle() {
        return currentTask == null || currentTask.mediaId == null;
    }

    /** The media id of the device's current task, "" when there is none. */
    public final String getCurrentMediaId() {
        ImportTask task = currentTask;
        return task != null && task.mediaId != null ? task.mediaId : "";
    }

    /**
     * Keeps the task as the current one and tells the listeners its progress; when the task before
     * it has ended and its import is one the phone asked for, the listeners are told that it finished.
     */
    public final void updateProgress(ImportTask task) {
        ImportTask previous = currentTask;
        currentTask = task;
        if (previous != null && previous.mediaId != null && (task == null || !previous.mediaId.equals(task.mediaId))
                && qewEngine.getItems().contains(previous.mediaId)) {
            // The device now holds the recording transcoded, ready for its copy.
            Media imported = AllContentManager.getInstance().findMediaById(previous.mediaId);
            if (imported != null) {
                imported.setStatus(MediaStatus.TRANSCODED);
            }
            listeners.dispatch(new ImportResultCallback(this, listeners, previous.mediaId));
        }
        if (task != null && task.mediaId != null) {
            progressText = task.params;
            listeners.dispatch(new ImportNamedSizedTask(this, listeners, task.mediaId, task.progress, task.params != null ? task.params : ""));
        }
    }
}
