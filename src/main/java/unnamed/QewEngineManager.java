/*
 * Acts as the app-wide engine object that starts the background services at launch, shuts them
 * down, and answers the screens through the PlaybackControl methods. start3 runs the startup chain
 * in order: exit-phase flag, transcoding lists, download and polling services, SOAP service, a
 * repeating alarm, gateway info and the saved device. Most other methods hand off to
 * PreferencesManager, ImportDownloadManager, the injected DirectvService or the poster and
 * closed-caption managers. The engine keeps its own state in a few fields: engineState,
 * servicesDisabled, exitRequested, the exit listener and the version-check schedule. The phase
 * flag under the key "application_normal_exit_flag" is written at startup, on failure and through
 * setAppPhase.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.syvovex.qew.application.DefaultOnExitListener;
import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.QewDongleAdapter;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager;
import com.syvovex.qew.engine.utility.AlarmReceiver;
import com.syvovex.qew.engine.utility.BatteryStatusReceiver;
import com.syvovex.qew.engine.utility.VGDRMNotificationReceiver;
import com.syvovex.qew.ui.LaunchRootScreen;
import com.syvovex.qew.ui.LiveProgramsScreen;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

@Singleton
public class QewEngineManager implements PlaybackControl {
    /**
     * Log prefix built from the simple class name, so every message from this class reads
     * "[QewEngineManager] ".
     */
    final static String TAG = "["+ QewEngineManager.class.getSimpleName()+"] ";
    public ImportPollingService importPollingService;
    public Context context;
    public DownloadService downloadService;
    public LiveProgramsScreen liveProgramsScreen;
    public final DrmManager activationManager;
    /**
     * Starts as IDLE. setStartupState and deleteAllStorage change it, and getState reads it.
     */
    public StartupState engineState = StartupState.IDLE;
    private DefaultOnExitListener exitListener;
    /**
     * Epoch millis after which isVersionCheckDue reports true. It is only set by checkVersion, so
     * it starts at 0 and the first check is due as soon as the engine exists.
     */
    private long nextVersionCheckTime;
    /**
     * Length of one calendar day from the moment of construction, fixed for the life of the
     * instance.
     */
    private long versionCheckIntervalMillis;
    private boolean versionCheckEnabled = true;

    /**
     * Read by isActive; no method in this class sets it.
     */
    public boolean exitRequested = false;
    public CipherProvider cipherProvider = null;
    /**
     * Set by disableAllServices and cleared by enableAllServices; isDrmActive returns it.
     */
    public boolean servicesDisabled = false;
    private int retryCount = 1;
    private int maxRetries = 3;
    public FeaturesConfiguration settingsManager;
    public ContentItem config;
    public Logger appLogger;
    public Handler handler;
    private TranscodeManager mediaListCache;
    TimeManager settingsStore;
    private ClosedCaptionManager closedCaptionManager;
    /**
     * Writes the exit-phase flag through cacheInt, while reads go through the static
     * PreferencesManager.getApplicationNormalExitFlag.
     */
    final PreferencesManager exitPrefs;
    @NotNull public final DirectvService directvService;
    private PosterManager posterManager;
    private StorageManager storageManager;

    /**
     * Stores the injected collaborators, works out the version-check interval and registers two
     * broadcast receivers. None of these are unregistered in this class, so building a second
     * instance would register a second pair.
     */
    @Inject
    public QewEngineManager(@NotNull Context context,
        @NotNull Handler handler,
        @NotNull FeaturesConfiguration featuresConfiguration,
        @NotNull ContentItem contentItem,
        @NotNull Logger logger,
        @NotNull TranscodeManager transcodeManager,
        @NotNull StorageManager storageManager,
        @NotNull PosterManager posterManager,
        @NotNull ClosedCaptionManager closedCaptionManager,
        @NotNull TimeManager timeManager,
        @NotNull DrmManager drmManager,
        @NotNull PreferencesManager appPreferences,
        @NotNull DirectvService directvService) {
        this.context = context;
        this.handler = handler;
        this.settingsManager = featuresConfiguration;
        this.config = contentItem;
        this.appLogger = logger;
        this.mediaListCache = transcodeManager;
        this.storageManager = storageManager;
        this.posterManager = posterManager;
        this.closedCaptionManager = closedCaptionManager;
        this.settingsStore = timeManager;
        this.activationManager = drmManager;
        this.exitPrefs = appPreferences;
        this.directvService = directvService;

        Date now = new Date();
        long nowTime = now.getTime();
        Calendar checkAgain = Calendar.getInstance();
        checkAgain.setTime(now);
        checkAgain.add(Calendar.DAY_OF_MONTH, 1);
        // Adding one day through Calendar rather than a fixed 86,400,000 ms follows the local
        // clock. Across a daylight-saving change the interval comes out as 23 or 25 hours, for
        // example 82,800,000 ms on the night the clocks go forward.
        versionCheckIntervalMillis = checkAgain.getTimeInMillis() - nowTime;


        // Both receivers are registered (the DRM one in-process) when the instance is built. The
        // class is a singleton, so this happens once per injector.
        BatteryStatusReceiver receiver = new BatteryStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        // Battery low and okay intents go through the context itself, so they can come from the
        // system, unlike the DRM receiver below.
        this.context.registerReceiver(receiver, filter);

        VGDRMNotificationReceiver vgDrmReceiver = new VGDRMNotificationReceiver();
        IntentFilter filter2 = new IntentFilter("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        // The DRM service sends its init, status and upgrade events in-process, each with its category.
        filter2.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING");
        filter2.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_STATUS");
        filter2.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_SOFTWARE_UPGRADE");
        // The DRM receiver is registered with LocalBroadcastManager, so it only gets intents sent
        // through that manager inside this process, and only ones whose action and categories
        // match filter2.
        android.support.v4.content.LocalBroadcastManager.getInstance(this.context).registerReceiver(vgDrmReceiver,filter2);
    }

    static public QewEngineManager getInstance() {
        // Resolves through the activity's injector. Because the class is @Singleton, every call on
        // the same injector returns the same instance.
        return QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
    }

    /**
     * Runs the whole startup chain in one try block, so an exception at any step skips all later
     * steps and only records FAILURE in the phase flag. Each service is started only while its
     * intent field is still null, so a repeated call does not bind a second time.
     */
    @Override public final void start3() {
        appLogger.info(TAG + "bindManager");

        // The PRODUCT release channel disables SdkVersionGate. firstTimesInit reads
        // SdkVersionGate.enabled to decide whether to log the user id.
        if (settingsManager.appConfig.config == ReleaseChannel.PRODUCT) {
            SdkVersionGate.disable();
        }

        FeaturesConfiguration.forceMode();
        FeaturesConfiguration.onStartup();
        FeaturesConfiguration.onShutdown();
        FeaturesConfiguration.releaseResources();

        //mark start
        if (PreferencesManager.getApplicationNormalExitFlag() != AppPhase.NORMALEXIT) {
            exitPrefs.cacheInt("application_normal_exit_flag", AppPhase.EXCEPTIONEXIT.ordinal());
        } else {
            exitPrefs.cacheInt("application_normal_exit_flag", AppPhase.BOOTUP.ordinal());
        }

        try {
            // Load the transcoding lists from the database
            TranscodeManager transcodeManager = mediaListCache;
            // The two transcoding lists are swapped in whole under their own static locks, so a
            // reader holding the lock sees either the old list or the new one. The size logs run
            // outside the locks.
            ArrayList mediaList = PlayerDatabase.getInstance().getTranscodingList("media");
            synchronized (TranscodeManager.transcodingLock) {
                transcodeManager.transcodingIds = mediaList;
            }
            transcodeManager.logger.info(TranscodeManager.TAG_PREFIX + "transcoding media list length =  " + mediaList.size());
            ArrayList seriesList = PlayerDatabase.getInstance().getTranscodingList("series");
            synchronized (TranscodeManager.seriesLock) {
                transcodeManager.seriesIds = seriesList;
            }
            transcodeManager.logger.info(TranscodeManager.TAG_PREFIX + "transcoding series list length =  " + seriesList.size());

            // Start the download service
            ImportDownloadManager importManager = ImportDownloadManager.getInstance();
            // The listener is attached before binding so the connection callback already has it
            // when the service connects.
            importManager.downloadServiceHolder.listener = ImportDownloadManager.downloadCallback;
            if (importManager.downloadServiceIntent == null) {
                Context managerContext = importManager.context;
                // The inner null check repeats the outer one, and the intent is created only once.
                // startService runs before bindService so the service keeps running after an
                // unbind.
                if (importManager.downloadServiceIntent == null) {
                    importManager.downloadServiceIntent = new Intent(managerContext, DownloadService.class);
                }
                managerContext.startService(importManager.downloadServiceIntent);
                importManager.context.bindService(importManager.downloadServiceIntent, importManager.downloadServiceHolder, 1);
                // Recorded as bound as soon as bindService is called, without waiting for the
                // connection callback.
                importManager.downloadServiceBound = true;
            }
            // Start the polling service
            ImportPollingService.PollingConnection.getInstance().callback = importManager.pollingCallback;
            if (importManager.pollingServiceIntent == null) {
                Context managerContext = importManager.context;
                if (importManager.pollingServiceIntent == null) {
                    importManager.pollingServiceIntent = new Intent(managerContext, ImportPollingService.class);
                }
                managerContext.startService(importManager.pollingServiceIntent);
                // Runs between startService and bindService, so the polling service is initialised
                // before the connection can deliver it.
                ImportPollingService.initialize();
                importManager.context.bindService(importManager.pollingServiceIntent, ImportPollingService.PollingConnection.getInstance(), 1);
                importManager.pollingServiceBound = true;
            }
            // Start the SOAP service
            DirectvService.startSoapService();

            // mark init
            if (PreferencesManager.getApplicationNormalExitFlag() != AppPhase.EXCEPTIONEXIT) {
                exitPrefs.cacheInt("application_normal_exit_flag", AppPhase.INIT.ordinal());
            }

            // Start timer service
            TimeManager timeManager = settingsStore;
            // Fetched through the injector rather than this.context. With the singleton binding
            // both refer to the same instance.
            Context appContext = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class).context;
            timeManager.canProcess(appContext);
            // The flag is only ever set here, never cleared.
            if (!timeManager.systemBootup) {
                timeManager.systemBootup = true;
            }
            timeManager.saveSystemTime(appContext, false);
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService("alarm");
            Intent alarmIntent = new Intent(appContext, AlarmReceiver.class);
            alarmIntent.addFlags(536870912);
            // Request code 0 with the same intent gives the same PendingIntent on each start3, so
            // setRepeating replaces the earlier alarm rather than adding a second one.
            PendingIntent broadcast = PendingIntent.getBroadcast(appContext, 0, alarmIntent, 134217728);
            // The first trigger is now plus 20 in one calendar field, with two smaller fields then
            // zeroed. After that it repeats every 180,000 ms, which is three minutes.
            Calendar firstRun = Calendar.getInstance();
            firstRun.setTimeInMillis(System.currentTimeMillis());
            firstRun.add(13, 20);
            firstRun.set(13, 0);
            firstRun.set(14, 0);
            alarmManager.setRepeating(0, firstRun.getTimeInMillis(), 180000L, broadcast);

            // Notify the service about gateway info
            NetworkManager2 networkManager = NetworkManager2.getInstance();
            WifiManager wifiManager = QewActivityAction.getInstance().injector.getInstance(WifiManager.class);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            wifiManager.getDhcpInfo();
            networkManager.logger.info("NetworkManagercall initGatewayProfile");
            DirectvService gatewayService = DirectvService.getInstance();
            // WifiInfo gives the IPv4 address as an int, and NetworkUtility.intToIp turns it into
            // the dotted string sent with the MAC address.
            String ip = NetworkUtility.intToIp(connectionInfo.getIpAddress());
            gatewayService.initGatewayProfile(connectionInfo.getMacAddress(), ip);
           String uuid = PreferencesManager.getDeviceUuid();
            // A saved device is only rebuilt when a uuid exists. Its location, name, serial and
            // four port values all come from preferences, and an empty serial is stored as null.
            if (uuid != null) {
                URI location = URI.create(PreferencesManager.getDeviceUri());
                String friendlyName = PreferencesManager.getDeviceFriendlyName();
                String serial = PreferencesManager.getDeviceSeriesNumber();
                if (TextUtils.isEmpty(serial)) serial = null;
                StationDevice device = new StationDevice(location, uuid, friendlyName);
                device.setSerialNumber(serial);
                device.setPort(PreferencesManager.getLocalPort());
                device.setPath(PreferencesManager.getRemotePort());
                device.setControlPort(PreferencesManager.getLocalStreamingPort());
                device.setStreamPort(PreferencesManager.getRemoteStreamingPort());
                appLogger.error("current device is " + device.toString());
                // Selecting the device here lets firstTimesInit, which reads the service's
                // deviceManager.currentDevice, find it later.
                DeviceManager.getInstance().selectDevice(device);
            }

            appLogger.info("QewEngineManager version: 2.4.037");
            appLogger.info("QewEngineManager: finish bindManager");
        } catch (Exception e) {
            // Same guard as the INIT step: a recorded EXCEPTIONEXIT wins over FAILURE.
            if (PreferencesManager.getApplicationNormalExitFlag() != AppPhase.EXCEPTIONEXIT) {
                exitPrefs.cacheInt("application_normal_exit_flag", AppPhase.FAILURE.ordinal());
            }
        }
    }

    /**
     * Shuts the engine down on a new thread named "QewEngineExit". The runnable captures
     * exitListener when this is called, so setOnExitListener must run first for the listener to
     * take part.
     */
    @Override public final void setFullscreen(final boolean kill, final int errorCode) {
        DirectvService service = QewActivityAction.getInstance().injector.getInstance(DirectvService.class);

        // start the QewEngineManager Shutdown thread
        final Runnable shutdown = new ShutdownRunnable(settingsStore,
                service,
                appLogger, directvService.initStatisticsManager(), this, kill, errorCode,
                exitListener);

        final NamedThread thread = new NamedThread(shutdown, "QewEngineExit");
        thread.start();
    }

    /**
     * Ends the process at once: killProcess on its own pid, then System.exit with the given code
     * for the case where the kill has not yet taken effect.
     */
    @Override public final void seekTo(int code) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(code);
    }

    @Override public final void setOnExitListener(final DefaultOnExitListener listener) {
        exitListener = listener;
    }

    @Override public final boolean isActive() {
        return exitRequested;
    }

    @Override public final StartupState getState() {
        return engineState;
    }

    @Override public final void setStartupState(final StartupState state) {
        engineState = state;
    }

    public final void setSimpleListings(LiveProgramsScreen screen) {
        liveProgramsScreen = screen;
    }

    public final LiveProgramsScreen getLiveProgramsScreen() {
        return liveProgramsScreen;
    }

    /**
     * Caches the version in settingsManager.cachedPlan. A cache miss reads versionName from the
     * package manager and stores it only when non-empty. NameNotFoundException returns "" without
     * caching, so the next call tries again, and a null versionName is returned as null.
     */
    public final String getAppVersion() {
        String packageVersion = settingsManager.cachedPlan;
        if (null == packageVersion || 0 == packageVersion.length()) {
            try {
                packageVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (packageVersion != null && packageVersion.length() > 0) {
                    settingsManager.cachedPlan = packageVersion;
                }
            } catch (final PackageManager.NameNotFoundException e) {
                appLogger.error("NameNotFoundException", e);
                packageVersion = "";
            }
        }
        return packageVersion;
    }


    /**
     * Replaces the download service's queues with the given ids under DownloadService.lock.
     * Nothing happens while the service is not bound.
     */
    @Override public final void setChapters(ArrayList tracks) {
        DownloadService downloadService = ImportDownloadManager.getInstance().downloadServiceHolder.service;
        if (downloadService != null) {
            synchronized (DownloadService.lock) {
                // The three clear calls always run. With a null list, nothing is added and the
                // preferences are left untouched.
                downloadService.downloadQueue.clear();
                downloadService.waitingList.clear();
                downloadService.failedList.clear();
                if (tracks != null) {
                    PersistentDownloadQueue queue = downloadService.downloadQueue;
                    queue.names.clear();
                    // Null ids are skipped. For example, ["a", null, "b"] stores and persists
                    // ["a", "b"].
                    for (String id : (ArrayList<String>) tracks) {
                        if (id != null) {
                            queue.names.add(id);
                        }
                    }
                    PreferencesManager.setDownloadWaitingList(queue.names);
                }
            }
        }
    }

    @Override public final void reset() {
        DirectvService.resetState();
    }

    @Override public final void resume() {
        DirectvService.startPosterService();
    }

    @Override @Deprecated public final String getName() {
        return DeviceIdentifier.getDeviceId(context);
    }


    /**
     * Sends the current app version as the update query, then schedules the next check one
     * interval from now. It does this whether the response is empty, unparsable or valid.
     */
    public final MediaDetails checkVersion() {
        final DirectvService service = directvService;
        final String respond = service.SWUpdateQuery(QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class).getAppVersion());
        service.logger.error("DirectvServiceSWUpdateQuery get respond: xml = " + respond);
        nextVersionCheckTime = new Date().getTime() + versionCheckIntervalMillis;
        DateFormat df = SimpleDateFormat.getDateTimeInstance();
        appLogger.error("[QewEngineManager]Next version update check is scheduled for " + df.format(new Date(nextVersionCheckTime)));

        MediaDetails details = null;
        // A null or empty response, or a SAXException while parsing, returns null, so callers have
        // to handle null.
        if (null != respond && !respond.equalsIgnoreCase("")) {
            try {
                details = XmlParser.parseUpdateResponse(respond);
            } catch (SAXException e) {
                appLogger.error("checkVersion:  caught SAXException", e);
            }
        }
        return details;
    }

    public final void disableVersionCheck() {
        versionCheckEnabled = false;
    }

    public final void enableVersionCheck() {
        versionCheckEnabled = true;
    }

    /**
     * Strict comparison: when now equals nextVersionCheckTime the check is not yet due. A disabled
     * check is never due, however late.
     */
    public final boolean isVersionCheckDue() {
        final long now = new Date().getTime();
        return versionCheckEnabled && (now > nextVersionCheckTime);
    }

    @Override @NotNull public final ArrayList getChapters() {
      return ImportDownloadManager.getInstance().refreshImportQueue();
    }

    @Override public final ArrayList getItems() {
        return ImportDownloadManager.getInstance().transcodeManager.getTranscodingIds();
    }

    @Override public final ArrayList getMediaList() {
        return ImportDownloadManager.getInstance().transcodeManager.getSeriesIds();
    }

    @Override public final ArrayList getTracks() {
        return ImportDownloadManager.getInstance().transcodeManager.getPendingIds();
    }

    @Override public final void release() {
        PreferencesManager.markFirstTimeRun();
    }

    @Override public final String getUrl() {
        return PreferencesManager.getDeviceUri();
    }

    @Override public final String getDeviceIP() {
        try {
            String deviceUri = PreferencesManager.getDeviceUri();

            if (deviceUri == null) {
                return null;
            }

            // URI.create throws IllegalArgumentException on a malformed string; the catch below
            // logs it and falls through to null.
            final URI uri = URI.create(deviceUri);
            if (uri == null) {
                return null;
            }

            return uri.getHost();
        } catch (Exception e) {
            appLogger.error("getDeviceIP:  caught exception parsing Device IP address", e);
        }
        return null;
    }

    public static void setDeviceUuid(String uuid) {
        PreferencesManager.setDeviceUuid(uuid);
    }

    @Override public final String getDescription() {
        return PreferencesManager.getLocalPort();
    }

    @Override public final String getCategory() {
        return PreferencesManager.getLocalStreamingPort();
    }

    @Override public final String getSubtitle() {
        return PreferencesManager.getRemotePort();
    }

    @Override public final String getAudioLanguage() {
        return PreferencesManager.getRemoteStreamingPort();
    }

    @Override public final String getTitle() {
        return PreferencesManager.getDeviceUuid();
    }

    /**
     * An empty saved serial comes back as null, matching how start3 sets it on the rebuilt device.
     */
    @Override @Nullable public final String getSerial() {
        String serialNumber = PreferencesManager.getDeviceSeriesNumber();
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = null;
        }

        return serialNumber;
    }

    public static void setActivationCode(String code) {
        PreferencesManager.setDeviceSeriesNumber(code);
    }

    public static void setAccountToken(String name) {
        PreferencesManager.setDeviceMacAddress(name);
    }

    @Override public final String getKey() {
        return PreferencesManager.getDeviceFriendlyName();
    }

    @Override public final boolean isDrmActive() {
        return servicesDisabled;
    }

    public static boolean isDeviceFlagSet() {
        return PreferencesManager.isDeviceHr44();
    }

    @Override public final boolean isPlaying() {
        return PreferencesManager.isRemoteAccessConfigured();
    }

    public static void setDeviceHr44(boolean value) {
        PreferencesManager.setDeviceHr44(value);
    }

    @Override public final void setMuted(boolean muted) {
        PreferencesManager.setRemoteAccessConfigured(muted);
    }

    @Override public final boolean isLive() {
        return PreferencesManager.isReminderSetupOutOfHomeAccess();
    }

    @Override public final void setVisible(boolean visible) {
        PreferencesManager.setRemoteAccessWorkedBefore(visible);
    }

    @Override public final void setLooping(boolean loop) {
        PreferencesManager.setOutOfHomeStreamingEnabled(loop);
    }

    @Override public final void setEnabled(boolean enable) {
        PreferencesManager.setStreamingOptionsEnabled(enable);
    }

    @Override public final void showControls() {
        PreferencesManager.markReminderNoLongerWorking();
    }

    public static String getDeviceOwner() {
        return PreferencesManager.getDeviceMacAddress();
    }

    public static void setDeviceFriendlyName(String name) {
        PreferencesManager.setDeviceFriendlyName(name);
    }

    @Override public final boolean isMuted() {
        return PreferencesManager.isStreamingOptionsEnabled();
    }

    @Override public final void setProgress(int percent) {
        PreferencesManager.setVideoPlayerCcTrack(percent);
    }

    /**
     * Returns 1 or 0 for closed captions. When the enabled flag is off but a CC value is stored,
     * it turns the flag on and resets the value before reading the track, so this getter can write
     * preferences.
     */
    @Override public final int getVolume() {
        int position;
        if (!PreferencesManager.isVideoPlayerCcEnabled()) {
            if(PreferencesManager.getVideoPlayerCc() == 0) {
                position = 0;
            } else {
                PreferencesManager.setVideoPlayerCcEnabled(true);
                PreferencesManager.resetVideoPlayerCc();
                position = PreferencesManager.getVideoPlayerCcTrack();
            }
        } else {
            position =  PreferencesManager.getVideoPlayerCcTrack();
        }

        // Any positive track maps to 1. For example, track 3 gives 1, and tracks 0 or -1 give 0.
        return position > 0 ? 1 : 0;
    }

    @Override public final RegistrationState getRegistrationState() {
        return PreferencesManager.getApplicationStatus();
    }

    @Override public final void setRegistrationState(RegistrationState state) {
        PreferencesManager.setApplicationStatus(state);
    }

    public static boolean isCcEnabled() {
        return PreferencesManager.isClientStateEnabled();
    }

    @Override public final AppPhase getAppPhase() {
        return PreferencesManager.getApplicationNormalExitFlag();
    }

    @Override public final void setAppPhase(AppPhase phase) {
        // Stores the ordinal, so reordering the AppPhase constants would change how already-stored
        // values read back.
        exitPrefs.cacheInt("application_normal_exit_flag", phase.ordinal());
    }

    @Override public final QewStatisticsManager getStatisticsManager() {
        // Goes through initStatisticsManager, while getStatsManager returns the service's field as
        // it stands.
        return directvService.initStatisticsManager();
    }

    @Override public final QewStatisticsManager getStatsManager() {
        return directvService.statisticsManager;
    }

    public static String getDeviceUuid() {
        return PreferencesManager.getClientUuid();
    }

    public final Context getContext() {
        return context;
    }

    @Override public final void start() {
        ImportPollingService.enablePolling();
    }

    @Override public final void stop() {
        ImportPollingService.disablePolling();
    }

    public static boolean isPollingEnabled() {
        return ImportPollingService.isPollingEnabled();
    }

    public static boolean isPollingIdle() {
        // No bound polling service counts as idle.
        ImportPollingService pollingService = ImportPollingService.PollingConnection.getInstance().service;
        return pollingService == null || pollingService.isIdle();
    }

    /**
     * Sets up the service once. initialized is set only after InitAuthParams returns, so an
     * exception part-way leaves it false and the whole sequence runs again on the next call.
     */
    @Override public final void firstTimesInit() {
        DirectvService service = directvService;
        if (!service.initialized) {
            StationDevice device = service.deviceManager.currentDevice;
            QewEngineManager engine = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
            String deviceId;
            // Without a current device, its uuid, host and port all go to the service as empty
            // strings.
            if (device != null) {
                deviceId = device.uuid;
            } else {
                deviceId = "";
            }
            String host;
            if (device != null) {
                host = device.location.getHost();
            } else {
                host = "";
            }
            String deviceName;
            if (device != null) {
                deviceName = device.port;
            } else {
                deviceName = "";
            }
            service.macAddress = ((WifiManager) engine.context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
            service.deviceId = DeviceIdentifier.getDeviceId(engine.context);
            String appVersion = engine.getAppVersion();
            // The user agent is built from the app version plus the platform release, model and
            // manufacturer from Build.
            service.userAgent = "Acme Client/" + appVersion + " (Nomad; Android " + Build.VERSION.RELEASE + ";Model:" + Build.MODEL
                    + ";Manufacturer:" + Build.MANUFACTURER + ")";
            service.deviceModel = Build.MODEL;
            service.manufacturer = Build.MANUFACTURER;
            service.osVersion = Build.VERSION.RELEASE;
            service.deviceType = "mobile";
            service.dongleSerial = "N/A";
            service.deviceParent = "parent";
            service.userId = PreferencesManager.getUserId();
            service.token = PreferencesManager.getServiceToken();
            String appId = service.activation.name;
            String appKey = service.activation.url;
            String appToken = service.activation.description;
            service.customerId = PreferencesManager.getSiteId();
            new DongleResponse();
            service.prepareInit();
            // Production builds pass the activation values, other builds pass empty ones
            if (service.activation.config == ReleaseChannel.PRODUCT) {
                service.initNDSDirectvService(service.userAgent, service.deviceId, appId, appKey, "Android", appVersion,
                        service.macAddress, service.osVersion, service.manufacturer, service.deviceModel, service.deviceType,
                        service.dongleSerial, service.deviceParent, appToken, service.filesDirPath, service.binaryPath,
                        service.nativeLibPath, service.customerId, service.userId, service.token, deviceId, host, deviceName);
            } else {
                service.initNDSDirectvService(service.userAgent, service.deviceId, "", "", "Android", appVersion,
                        service.macAddress, service.osVersion, service.manufacturer, service.deviceModel, service.deviceType,
                        service.dongleSerial, service.deviceParent, "", service.filesDirPath, service.binaryPath,
                        service.nativeLibPath, service.customerId, service.userId, service.token, deviceId, host, deviceName);
            }
            String eToken = PreferencesManager.getEToken();
            String signatureKey = PreferencesManager.getSignatureKey();
            String accountId = PreferencesManager.getAccountId();
            service.logger.error("DirectvServicefirstTimesInit:  Account ID:  " + accountId);
            if (SdkVersionGate.enabled) {
                service.logger.error("DirectvServicefirstTimesInit() mUserID = " + service.userId);
            }
            // The auth parameters come from preferences after the main init call, and their last
            // argument is always empty.
            service.InitAuthParams(service.customerId, service.userId, eToken, signatureKey, accountId, "");
            service.initialized = true;
        }
    }

    /**
     * Reads the flag from the injector's instance. It returns false until importPollingService has
     * been set.
     */
    @Override public final boolean isDrmActiveFlag() {
        final QewEngineManager engine = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
        ImportPollingService pollingService = engine.importPollingService;
        if (pollingService == null) {
            return false;
        }

        return pollingService.flagged;
    }

    @Override public final String getDeviceDongleIp() {
        return directvService.dongleIp;
    }

    @Override public final PlayerControls getPlaybackState() {
        return QewActivityAction.getInstance().injector.getInstance(PlayerControls.class);
    }

    @Override public final PlayerControl getStatus() {
        return QewActivityAction.getInstance().injector.getInstance(PlayerControl.class);
    }

    @Override public final int computeSize(int i, int j) {
        return directvService.changeNomadPorts(i, j);
    }

    /**
     * Reports whether the current device has a job whose type equals "streaming", ignoring case.
     * It returns false when streaming is disabled for the ContentItem or when no current config
     * exists, and stops at the first match.
     */
    @Override public final boolean setFilter(StationConfigManager stationConfigManager) {
        boolean streaming = false;
        ContentItem contentItem = QewActivityAction.getInstance().injector.getInstance(ContentItem.class);
        if (!FeaturesConfiguration.isStreamingDisabled(contentItem)) {
            StationDevice device = (StationDevice) stationConfigManager.getCurrentConfig();
            if (device != null) {
                QewDongleAdapter dongleAdapter = new QewDongleAdapter((StationDevice) stationConfigManager.getCurrentConfig(), appLogger);
                for(ImportPollingService.ImportTask request : dongleAdapter.doGetCurrentJobs(device)) {
                    if(request.taskType.equalsIgnoreCase("streaming")) {
                        streaming = true;
                        break;
                    }
                }
            }
        }

        return streaming;
    }

    @Override public final void removeFilter(StationConfigManager stationConfigManager) {
        directvService.readNetworkData(stationConfigManager, DeviceCommunicationManager.getInstance());
    }

    /**
     * The initialized state is reset before the new seek position is stored on the closed-caption
     * manager.
     */
    public final void seekToCcPosition(int position) {
        final ClosedCaptionManager manager = closedCaptionManager;
        QewSettings.resetInitialized();
        manager.logger.info("[ClosedCaptionMManager] set seek position " + position);
        manager.seekPosition = position;
        appLogger.info("[QewEngineManager]seekToCC "+ position);
    }

    public static boolean isCcActive() {
        return ClosedCaptionManager.isPlayerReady();
    }

    public static void resetCcState() {
        QewSettings.resetInitialized();
    }

    @Override public final boolean selectTrack(int index) {
        return closedCaptionManager.hasCCChannel(index);
    }

    @Override public final boolean isReady() {
        return QewSettings.isPlaybackStarted();
    }

    @Override public final void refresh() {
        QewSettings.markPlaybackStarted();
    }

    /**
     * Wipes downloaded and transcoded content: the temp and poster directories, three database
     * tables, the persisted download list and the content cache. Preferences are cleared last,
     * after the download list has already been written empty.
     */
    public final void clearLocalMedia() {
        // remove the files
        FileHelper.deleteRecursively(storageManager.getTempDir());

        final File postersDir = storageManager.getPostersDir();
        if (postersDir == null) {
            // A null posters directory is only logged, and the rest of the clearing still runs.
            appLogger.error("FIX", new IllegalStateException());
        } else {
            FileHelper.deleteRecursivelyIgnoringFailure(postersDir);
        }

        // Clear the transcoding related database entries
        // remove transcode items
        PlayerDatabase database = PlayerDatabase.getInstance();
        database.clearTranscodingItems();
        // remove transcoded items
        database.clearMedia();
        // remove auto-download items
        database.clearAutoDownloads();
        // remove download items
        DownloadService downloadService = ImportDownloadManager.getInstance().downloadServiceHolder.service;
        // The persisted download list is only emptied while the download service is bound.
        if (downloadService != null) {
            PersistentDownloadQueue queue = downloadService.downloadQueue;
            queue.names.clear();
            PreferencesManager.setDownloadWaitingList(queue.names);
        }

        // clear cached media items as well
        AllContentManager.getInstance().reset2();
        // Clear in memory cache state.
        PreferencesManager.clearPreferences();
    }

    /**
     * Drops auto-download titles from transcoding, then clears each of their series once. contains
     * keeps the series list distinct, so three episodes of one series give three removeTranscoding
     * calls but one removeSeriesId and one resetMediaStates.
     */
    @Override public final void clearCache() {
        List<String> ids = new ArrayList<>();
        for(Media item : (ArrayList<Media>) PlayerDatabase.getInstance().getAutoDownloadTitles()) {
            if(!ids.contains(item.getSeriesId())) ids.add(item.getSeriesId());
            mediaListCache.removeTranscoding(item.getId());
        }

        for(String id : ids) {
            mediaListCache.removeSeriesId(id);
            mediaListCache.resetMediaStates(id);
        }
    }

    /**
     * Full reset. Downloads, polling and gateway requests are stopped before any files are
     * deleted, so nothing writes during the wipe. Any exception stops the remaining steps and is
     * only logged.
     */
    @Override public final void deleteAllStorage() {
        try {
            appLogger.error("deleteAllStorage: begin");
            disableDownloadServices(true, true, true);
            DongleResponse response = new DongleResponse();
            directvService.DeactivateClient(PreferencesManager.getClientUuid(), "", response);
            clearLocalMedia();
            FileHelper.deleteRecursivelyIgnoringFailure(settingsManager.storage.getMediaDir());
            DrmManager drmManager = activationManager;
            drmManager.logger.info("Client call notifyAcmeOfActivationStatus(false)");
            DongleResponse activationResponse = new DongleResponse();
            DirectvService.getInstance().notifyActivationStatusChange(false, activationResponse);
            // The local activated flag is cleared only when the notification returns error code 0;
            // otherwise it keeps its old value.
            if (activationResponse.errCode == 0) {
                PreferencesManager.setActivated(false);
            }
            QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
            PreferencesManager.setApplicationStatus(RegistrationState.ADDDEVICEFAIL);
            // Setting the status to ADDDEVICEFAIL and the state to FAILURE puts the engine back to
            // an unregistered state before licenses and credentials are cleared.
            QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class).engineState = StartupState.FAILURE;
            drmManager.logger.info("Client update NDSAgent Statue to " + QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class).engineState);
            activationManager.clearLicenses();
            activationManager.clearCredentials();
            FileHelper.deleteRecursivelyIgnoringFailure(new File(settingsManager.storage.getDataDir().getAbsolutePath()));
            PlayerDatabase database = PlayerDatabase.getInstance();
            database.clearTranscodingItems();
            database.clearMedia();
            database.clearAutoDownloads();
            // reopen the database after its files were removed
            if (database.db.isOpen()) {
                database.db.close();
            }
            database.db = new QewPlayerDatabaseHelper(database.context, database.features, database.logger).getWritableDatabase();
            settingsManager.storage.getMediaDir();
            appLogger.error("deleteAllStorage: done");
        } catch (Exception e) {
            appLogger.error("clearSensitiveData:  caught exception", e);
        }
    }

    @Override public final void setStartupState2(LaunchRootScreen origin, Logger logger) {
        logger.info("[QewActivity] setIsValidApp:  setting valid app flag for caller4 " + origin.getClass().getSimpleName());
    }

    @Override public final boolean isRemoteAccessSetupLaunchingForUpgrade() {
        return PreferencesManager.isRemoteAccessSetupLaunchingForUpgrade();
    }

    @Override public final void markRemoteAccessSetupLaunchingForUpgrade() {
        PreferencesManager.markRemoteAccessSetupLaunchingForUpgrade();
    }

    @Override public final void markPlaybackStarted() {
        QewSettings.dismissDialog();
    }

    @Override public final void disallowRetry() {
        QewSettings.disallowRetry();
    }

    /**
     * servicesDisabled is set before FlagTask starts, so isDrmActive reports true while the task
     * is still running.
     */
    @Override public final void disableAllServices(boolean clearDatabase) {
        appLogger.info(TAG + " UI App required disableAllServices");
        servicesDisabled = true;
        FlagTask task = new FlagTask(this, "disableServices", clearDatabase);
        task.start();
    }

    /**
     * Each switch acts on its own. The poison pill needs both poisonPill and a non-null
     * downloadService field, and this class itself never assigns that field.
     */
    public final void disableDownloadServices(boolean poisonPill, boolean disablePollingService, boolean disablePgwsRequests) {
        if (disablePollingService) {
            QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
            ImportPollingService.disablePolling();
        }

        if (disablePgwsRequests) {
            directvService.disablePgwsRequests();
        }

        if (downloadService != null && poisonPill) {
            DownloadService service = downloadService;
            try {
                service.downloadEnabled = false;
                // downloadEnabled is cleared before the pill is queued, and a failure to queue is
                // only logged, so downloads stay disabled either way.
                service.addPoisonPill();
            } catch (Exception e) {
                service.logger.error("DownloadServicedisableDownload:  caught exception adding poison pill to download queue", e);
            }
        }
    }

    /**
     * The reverse of disableAllServices: the flag is cleared first, then StartupTask runs the work
     * on its own thread.
     */
    @Override public final void enableAllServices() {
        appLogger.info(TAG + " UI App required enableAllServices");
        servicesDisabled = false;
        StartupTask task = new StartupTask(this, "enableServices");
        task.start();
    }

    @Override public final void processPgwsRequests() {
        DirectvService service = directvService;
        final PgwsProcessingThread worker = new PgwsProcessingThread(service, "ProcessPGWSRequests");
        worker.start();
    }

    @Override public final void finish() {
        directvService.disablePgwsRequests();
    }

    @Override public final void installService() {
        DirectvService.startSoapService();
    }

    @Override public final int verifyClient() {
        return directvService.verifyClient();
    }

    @Override public final long getPosition() {
        return QewSettings.getCacheDurationMs();
    }

    /**
     * Returns a size in bytes. A finished download gives the file's real length. Otherwise an
     * existing content file gives the item's size in KB times 1024, computed as long; for example,
     * 2048 KB gives 2,097,152. With neither file, or on IOException, it returns 0.
     */
    @Override public final long getDuration(Media item) {
        try {
            File file = settingsManager.storage.getDownloadFileFor(item);
            if (file != null) {
                if (file.exists()) {
                    return file.length();
                }
            }

            file = settingsManager.storage.getContentFile((Content) item.getContent());
            if (file != null) {
                if (file.exists()) {
                    return item.getSizeKb() * 1024L;
                }
            }
        } catch (IOException e) {
            appLogger.error("IOException", e);
        }

        return 0;
    }

    /**
     * Queues poster loads only when FeaturesConfiguration.isForced() is true. The poster status is
     * set under the PosterManager's own lock, and batchMode is turned on only after the whole list
     * is queued, until save turns it off.
     */
    @Override @Deprecated public final void showTracks(ArrayList list, int count) {
        PosterManager posterLoader = posterManager;
        FeaturesConfiguration.getInstance();
        if (!FeaturesConfiguration.isForced()) {
            posterLoader.logger.error(" stop postermanger." + "startLoader()");
            return;
        }

        AllContentManager mediaObjectManager = AllContentManager.getInstance();
        synchronized(posterLoader) {
            posterLoader.status = count;
        }

        try {
            // One try covers the whole loop, so an exception on one id stops the queueing of every
            // id after it and leaves batchMode unset.
            for(int i = 0; i < list.size(); i++) {
                List entries = mediaObjectManager.findTags((String) list.get(i));
                if (entries.size() == 0) {
                    continue;
                }

                String posterUrl = PosterManager.findPosterPath((String) list.get(i), mediaObjectManager);
                // When several entries share a tag, only the first one gets a poster.
                MediaItemInfo3 item = (MediaItemInfo3) entries.get(0);
                posterLoader.queuePosterLoad(item.getId(), posterUrl);
            }

            posterLoader.batchMode = true;
        } catch(Exception e) {
            posterLoader.logger.error("PosterManagerFailure to startLoader with exception", e);
        }
    }

    @Override public final void save() {
        posterManager.batchMode = false;
    }

    /**
     * Loads bitmaps right away instead of queueing them. Each id has its own try, so a failure is
     * logged at debug level and the loop goes on to the next id.
     */
    @Override public final void updateTracks(ArrayList list, int count) {
        PosterManager posterLoader = posterManager;
        MediaObjectManager mediaObjectManager = AllContentManager.getInstance();
        synchronized (posterLoader) {
            posterLoader.status = count;
        }

        for(int i = 0; i < list.size(); i++) {
            try {
                // find media item info
                List items = mediaObjectManager.findTags((String) list.get(i));

                Optional item;
                if (items.size() == 0) {
                    item = Optional.absent();
                } else {
                    item = Optional.of(items.get(0));
                }
                if (!item.isPresent()) continue;

                posterLoader.loadBitmap(posterLoader.createLoadTask((MediaItemInfo3) item.get()));
            } catch (Exception e) {
                posterLoader.logger.debug( "PosterManager" + "preparePostLoader(): get exception - " + e.getMessage());
            }
        }
    }

    public static boolean isUpgradeStorageDone() {
        return PreferencesManager.isUpgradeStorageDone();
    }

    @Override	public final boolean isItemSupported(String channelKey) {
        DvrPlaylistManager attributes = DvrPlaylistManager.getInstance();
        return attributes.selectItem(channelKey);
    }

    @Override	public final String getLicense() {
        DvrPlaylistManager attributes = DvrPlaylistManager.getInstance();
        return attributes.getSelectedName();
    }

    public static void setPlaylist(ArrayList channelKeys) {
        PreferencesManager.setSimpleListChannelKeys(channelKeys);
    }

    @Override	public final ArrayList getPlaylist() {
        return PreferencesManager.getSimpleListChannelKeys();
    }

    /**
     * The engine singleton, by the name the content screens use.
     */
    public static QewEngineManager getEngine() {
        return getInstance();
    }

    /**
     * Makes sure the engine singleton exists; the streaming server calls it before it starts.
     */
    public static QewEngineManager ensureLoaded() {
        return getInstance();
    }

    public static void setDeviceOwner(String uuid) {
        setDeviceUuid(uuid);
    }

    public static void setDongleUuid(String uuid) {
        setDeviceUuid(uuid);
    }

    public static void setDongleSerial(String serial) {
        setActivationCode(serial);
    }

    public static void setDongleFriendlyName(String name) {
        setDeviceFriendlyName(name);
    }

    public static void setDeviceFlag(boolean value) {
        setDeviceHr44(value);
    }

    /**
     * The phone's own MAC address as last saved.
     */
    public static String getSavedMacAddress() {
        return PreferencesManager.getMacAddress();
    }

    public static void setMacAddress(String macAddress) {
        PreferencesManager.setMacAddress(macAddress);
    }

    public static boolean isImportPollingActive() {
        return isPollingEnabled();
    }

    /**
     * Called when the device answers again after a pending dongle check and content was already
     * loaded: merges the content lists again.
     */
    public static void refreshContent() {
        AllContentManager.getInstance().reload();
    }

    /**
     * Called when a command to the device went through over the remote address: remote access
     * has worked.
     */
    public static void onSendSucceeded() {
        PreferencesManager.setRemoteAccessWorkedBefore(true);
    }

    public static boolean isImportPollingRunning() {
        return isPollingEnabled();
    }

    public static boolean isImportPollingIdle() {
        return isPollingIdle();
    }

    /**
     * Whether the account's client state is enabled, as the DRM session checks it.
     */
    public static boolean isMediaCached() {
        return isCcEnabled();
    }

    /**
     * Called by TimeReceiver after the clock moved by more than it accepts. When the change is
     * marked as made by the user, the screens are told that the system time is incorrect, as the
     * device-state check does.
     */
    public static void handleSystemTimeChange() {
        // Broadcasts only when the time manager reports the change as made by the user. setPackage
        // limits delivery to this app's own receivers.
        QewEngineManager engine = getInstance();
        if (engine.settingsStore.isUserChangeSystemTime()) {
            Intent intent = new Intent("com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time");
            intent.setPackage(engine.context.getPackageName());
            engine.context.sendBroadcast(intent);
        }
    }

    /**
     * The engine exit, by the name the content screen uses when it passes result 1 on.
     */
    public final void setAlertReceiverEnabled(boolean kill, int errorCode) {
        // Hands off to setFullscreen, so the shutdown runs on its own thread and this call returns
        // at once.
        setFullscreen(kill, errorCode);
    }

    /**
     * Whether out-of-home access has been configured, as setMuted stores it.
     */
    public final boolean isRemoteAccessEnabled() {
        return PreferencesManager.isRemoteAccessConfigured();
    }
}
