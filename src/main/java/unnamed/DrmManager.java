/*
 * Manages the device's DRM client session and account activation, and answers several session
 * queries from stored preferences. login or startActivation first builds the DRM controller
 * through configureDrm and registers the init listener. Once a controller exists, login either
 * runs an ActivationTask or reports success, and startActivation runs the code-sign check.
 * activate registers the activation listener, starts device activation, and blocks on the
 * activation queue until a result is posted. clear moves stored videos and posters to a storage
 * location chosen from the saved download path.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.ui.MainScreen;
import com.solvolia.vgdrm.api.base.VGDrmActivationException;
import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.base.VGDrmInitializationException;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

@Singleton
public class DrmManager implements Session {

    /**
     * Uppercase hex digits, indexed by a 4-bit value in bytesToHex.
     */
    private static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public ContentItem config;
    public Logger logger;
    /**
     * Stored by login and handed to ActivationTask by startDrmTask.
     */
    ActivationCallback2 activationCallback;
    /**
     * Returned by activate. Within this class it is only ever set to false: by the constructor,
     * and when activation throws.
     */
    boolean activated;
    /**
     * Queue that activate empties before activation and then waits on with take.
     */
    EventQueueHolder activationSemaphore;
    /**
     * Starts at 0, and activate copies it into the response's errCodeEx after its wait.
     */
    int errorCode;
    DeviceManager deviceManager;
    DrmUpgradeController upgradeController;
    VGDrmController drmController;
    /**
     * Set by login, startActivation and access$4100, and never reset after construction.
     * shutDownDrm and deactivateDrm act only while it is set and a controller exists.
     */
    boolean initStarted;
    /**
     * Stored by startActivation and passed to the CodeSignVerifyTask.
     */
    MainScreen.StartupListener mainListener;
    private DrmInitListener2 drmInitListener;
    private ActivationResultListener activationListener;
    private String username;
    private final String logTag = "Client";

    /**
     * Static accessor that marks DRM initialisation as started and always returns true.
     */
    static boolean access$4100(DrmManager manager) {
        manager.initStarted = true;
        return true;
    }

    /**
     * Both listeners are built here around this manager, so login and activate can register them
     * on the controller. No controller exists until configureDrm runs.
     */
    @Inject
    public DrmManager(@NotNull ContentItem config, @NotNull DeviceManager deviceManager, @NotNull Logger logger) {
        this.activationCallback = null;
        this.drmController = null;
        this.mainListener = null;
        this.upgradeController = null;
        this.drmInitListener = new DrmInitListener2(this);
        this.initStarted = false;
        this.activated = false;
        this.activationSemaphore = new EventQueueHolder();
        this.errorCode = 0;
        this.activationListener = new ActivationResultListener(this);
        this.config = config;
        this.deviceManager = deviceManager;
        this.logger = logger;
    }

    /**
     * Reads the username and callback that login stored, so it needs login to have set them first.
     * If they were never set, null reaches ActivationTask.
     */
    final void startDrmTask() {
        QewEngineManager engine = QewEngineManager.getInstance();
        StringStore stringStore = QewActivityAction.getInstance().injector.getInstance(StringStore.class);
        Session session = QewActivityAction.getInstance().injector.getInstance(Session.class);
        (new ActivationTask(this.username, this.activationCallback, this.logger, engine, this.deviceManager, stringStore, session)).executeTask();
    }

    /**
     * Outside live mode the session always counts as logged in. In live mode it follows the stored
     * activated flag, which logout clears.
     */
    @Override
    public final boolean isLoggedIn() {
        boolean status = true;
        if(this.config.isLive()) {
            status = PreferencesManager.isActivated();
        }

        return status;
    }

    @Override
    public final void logout() {
        PreferencesManager.setActivated(false);
    }

    /**
     * Uploads an incident report and returns whether it was submitted. It returns false if
     * preparing the report fails or if packaging for the current device yields no file; otherwise
     * it returns submitIncidentReport's result.
     */
    @Override
    public final boolean isExpired() {
        this.logger.info("Client call uploadLog");
        IncidentReporter reporter = QewActivityAction.getInstance().injector.getInstance(IncidentReporter.class);
        this.logger.info("Client call prepareIncidentReport");
        if(!reporter.prepareIncidentReport("\'Send Log\' button pressed from \'System Info\' screen", android.os.Process.myPid(), Thread.currentThread(), null)) {
            return false;
        }

        this.logger.info("Client call packageIncidentReports");
        File file = reporter.packageIncidentReports(this.deviceManager.currentDevice);
        if(file != null) {
            this.logger.info("Client call submitIncidentReport");
            return reporter.submitIncidentReport(file);
        }

        this.logger.debug("Client failure to prepare log information because prepared log file is empty.");
        return false;
    }

    /**
     * Gets a controller from the factory, logs its DRM version, and sets the content download path
     * to the storage's DRM directory and the automatic shutdown delay to 10 seconds. A
     * configuration failure is only logged, so drmController stays set and later calls skip
     * initialisation.
     */
    public final void configureDrm() {
        QewEngineManager engine = QewEngineManager.getInstance();
        this.drmController = VGDrmFactory.getInstance().getVGDrmController();
        String version = this.drmController.getDrmVersion();
        this.logger.info("[Client]VGDrm version is " + version);
        HashMap<String, String> configParams = new HashMap<>();
        configParams.put("SDK_CONTENT_DOWNLOAD_PATH", engine.settingsManager.storage.getDrmDir().getAbsolutePath());
        configParams.put("WRAPPER_AUTOMATIC_SHUTDOWN_DELAY_SECONDS", "10");
        try {
            this.drmController.setConfiguration(engine.context, configParams);
        }
        catch(Exception e) {
            this.logger.debug("Client] init activation: " + e.getMessage());
        }
    }

    @Override
    public final void login(String userId, ActivationCallback2 callback) {
        this.logger.info("Client call doActivation");
        this.initStarted = true;
        QewEngineManager engine = QewEngineManager.getInstance();
        // The user id and callback are stored before any branch, because the activation path reads
        // them from these fields.
        this.username = userId;
        this.activationCallback = callback;
        // Because initStarted was just set, this branch runs exactly when no controller exists
        // yet. It returns right after starting initialisation, and an init failure is only logged;
        // on this path login never calls the callback itself.
        if(this.drmController == null && this.initStarted) {
            this.configureDrm();
            this.drmController.setOnInitializationListener(this.drmInitListener);
            try {
                this.logger.error("Client init DRM call");
                this.drmController.initDrm(engine.context);
                return;
            }
            catch(VGDrmInitializationException e) {
                this.logger.debug("Client doActivation was failed with the exception " + e.getMessage());
                return;
            }
        }

        boolean needsActivation = false;
        // Activation is needed only in live mode with no stored activation. For example, a live
        // config whose flag was cleared by logout starts the task, while a non-live config
        // succeeds at once.
        if(this.config.isLive() && !PreferencesManager.isActivated()) {
            needsActivation = true;
        }

        if(needsActivation) {
            this.startDrmTask();
            return;
        }

        callback.onSuccess();
    }

    /**
     * Repeats login's controller setup when no controller exists, and returns false only if
     * initDrm throws. Otherwise it puts the engine into STARTUP and runs a CodeSignVerifyTask with
     * the listener that startActivation stored.
     */
    private boolean reinitActivation() {
        QewEngineManager engine = QewEngineManager.getInstance();
        if(this.drmController == null && this.initStarted) {
            this.configureDrm();
            this.drmController.setOnInitializationListener(this.drmInitListener);
            try {
                this.drmController.initDrm(engine.context);
                return true;
            }
            catch(VGDrmInitializationException e) {
                this.logger.debug("Client doReInitActivation was failed with the exception " + e.getMessage());
                return false;
            }
        }

        // STARTUP is set before the task starts, which makes a later startActivation call return
        // early.
        QewEngineManager.getInstance().engineState = PlaybackControl.StartupState.STARTUP;
        DirectvService service = DirectvService.getInstance();
        MainScreen.StartupListener listener = this.mainListener;
        QewEngineManager engine1 = QewEngineManager.getInstance();
        (new CodeSignVerifyTask(listener, service.logger, engine1, service.networkManager)).executeTask();
        return true;
    }

    /**
     * Encodes each byte as two uppercase hex characters, high nibble first; masking with 255 keeps
     * both indexes within 0 to 15. For example, byte 0x1A gives 26, then 26 >>> 4 = 1 and 26 & 15
     * = 10, so "1A". Byte -1 gives 255, so "FF". An empty array gives an empty string.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length*2];
        int i = 0;
        while(i < bytes.length) {
            int value = bytes[i] & 255;
            hexChars[i*2] = DrmManager.HEX_DIGITS[value >>> 4];
            hexChars[i*2 + 1] = DrmManager.HEX_DIGITS[value & 15];
            ++i;
        }

        return new String(hexChars);
    }

    /**
     * Returns false when there is no controller. Otherwise it Base64-decodes the stored token,
     * converts it to hex, and sends it with the account reference id and the device name. An
     * interrupted wait restores the thread's interrupt flag and returns false.
     */
    public final boolean activate(@NotNull DongleResponse response) {
        if(this.drmController == null) {
            return false;
        }

        // A missing or empty friendly name falls back to Build.DEVICE.
        String deviceName = PreferencesManager.getFriendlyName();
        if(deviceName == null || deviceName.length() <= 0) {
            deviceName = Build.DEVICE;
        }

        try {
            this.logger.error("[Client] call activate()");
            String username = PreferencesManager.getAccountRefId();
            this.logger.error("[Client] username = " + username);
            String tokenStr = PreferencesManager.getSyvovexToken();
            byte[] syvovex_token = null;
            EventQueueHolder semaphore = this.activationSemaphore;
            try {
                // Leftover entries are dropped so that the take below waits for this activation's
                // result rather than an earlier one.
                semaphore.eventQueue.clear();
            }
            catch(Exception e) {
                Log.e("Semaphore", e.getMessage());
            }

            this.drmController.setOnActivationListener(this.activationListener);
            this.logger.error("[Client] syvovex token string = ***");
            syvovex_token = Base64.decode(tokenStr, 0);
            this.logger.error("[Client] syvovex token bytes string  = ***");
            String syvovex_token_str = DrmManager.bytesToHex(syvovex_token);
            this.logger.error("[Client] syvovex token bytes string  = ***");
            this.logger.error("[Client] start activation now");
            this.drmController.activateDevice(6, username, syvovex_token_str, VGDrmController.VGDrmActivationReason.VGDRM_ACTIVATION_REASON_NEW_DEVICE, deviceName, VGDrmController.VGDrmActivationType.VGDRM_ACTIVATION_TYPE_NORMAL);
            // Blocks until the activation listener posts its result.
            EventQueueHolder waitSemaphore = this.activationSemaphore;
            try {
                Log.i("Semaphore", "sem_wait()");
                waitSemaphore.eventQueue.take();
            }
            catch(InterruptedException e) {
                Log.e("Semaphore", "sem_wait() interrupted");
                Thread.currentThread().interrupt();
                return false;
            }

            // errorCode is copied only after take has returned.
            response.errCodeEx = this.errorCode;
            this.logger.error("[Client] finish activation now, activation status: " + response.errCodeEx);
        }
        catch(VGDrmActivationException e) {
            this.logger.debug("ClientdoActivate was failed with the exception " + e.getMessage());
            this.activated = false;
        }

        return this.activated;
    }

    /**
     * Does nothing unless a controller exists and initialisation has started. A failure while
     * shutting down is only logged.
     */
    public final void shutDownDrm() {
        try {
            if(this.drmController != null && this.initStarted) {
                this.drmController.shutDownDrm(QewEngineManager.getInstance().context);
                return;
            }

            return;
        }
        catch(Exception exception) {
            this.logger.debug("Client shutdownDRM was failed with the exception " + exception.getMessage());
        }
    }

    /**
     * Returns true only when deactivateDevice returned normally. It returns false when there is no
     * controller, when initialisation has not started, or when an exception is thrown.
     */
    public final boolean deactivateDrm() {
        try {
            if(this.drmController != null && this.initStarted) {
                this.drmController.deactivateDevice();
                return true;
            }

            return false;
        }
        catch(Exception e) {
            this.logger.debug("Client deactiveDRM was failed with the exception " + e.getMessage());
        }

        return false;
    }

    /**
     * Drops this device's DRM licences when all storage is deleted: the device is deactivated in
     * the DRM client, as deactivateDrm does.
     */
    public final void clearLicenses() {
        this.deactivateDrm();
    }

    /**
     * Ends the DRM client's session after the licences are cleared, as shutDownDrm does.
     */
    public final void clearCredentials() {
        this.shutDownDrm();
    }

    /**
     * Looks up the description for the error id narrowed to int, so 4294967297 becomes 1. It
     * returns the fixed code AR/1001 when the description is empty.
     */
    @Override
    public final String formatTime(long errId) {
        String errorStr = ErrorCodeRegistry.describeCode(((int)errId));
        String ret;
        if(errorStr.equalsIgnoreCase("")) {
            ret = "AR/1001";
        }
        else {
            ret = errorStr;
        }

        return ret;
    }

    /**
     * The STARTUP check keeps the code-sign task from starting twice. initStarted is set even when
     * the call returns early. The listener is stored before reinitActivation because that method
     * reads it from the field.
     */
    public final void startActivation(MainScreen.StartupListener listener) {
        this.initStarted = true;
        if(QewEngineManager.getInstance().engineState == PlaybackControl.StartupState.STARTUP) {
            return;
        }

        this.mainListener = listener;
        this.reinitActivation();
    }

    @Override
    public final boolean isValid() {
        QewEngineManager.getInstance();
        return QewEngineManager.isMediaCached();
    }

    /**
     * Relocates stored downloads according to the saved download path. A path under the internal
     * files directory moves only posters. Otherwise, before KitKat, the storage item whose path is
     * a prefix of the saved path receives the videos; from KitKat on, paths are matched by their
     * first two directories. The storage upgrade is marked done only when a location was settled.
     */
    @Override
    public final void clear() {
        File internalStorage;
        boolean handled = false;
        String filenamePath = PreferencesManager.getDownloadPathRoot();
        StorageManager storageManager = StorageManager.getInstance();
        storageManager.logger.error("StorageManagerprocess upgrade older storage location");
        new File(filenamePath);
        internalStorage = storageManager.filesDir;
        File externalStorage = Environment.getExternalStorageDirectory();
        List allStorage = storageManager.getItems();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if(filenamePath.startsWith(internalStorage.getAbsolutePath())) {
                handled = true;
                storageManager.logger.error("StorageManagerdo nothing because it locate at internal");
                storageManager.movePosters();
                PreferencesManager.markUpgradeStorageDone();
            }
            else {
                Iterator i = allStorage.iterator();
                File realPath = null;
                while(true) {
                    if(i.hasNext()) {
                        realPath = (File) i.next();
                        // This is a prefix match: a saved path /mnt/sdcard2/Videos matches the
                        // item /mnt/sdcard2. If no item matches, realPath ends as null.
                        if(!filenamePath.startsWith(realPath.getAbsolutePath())) {
                            continue;
                        }

                        break;
                    }

                    storageManager.logger.error("StorageManagerwe do not know where it locate at " + filenamePath);
                    realPath = null;
                    break;
                }

                if(realPath != null) {
                    handled = true;
                    storageManager.logger.error("StorageManagerit locate at real external " + realPath.getAbsolutePath());
                    // Videos go into the app folder under the matched root, and a prepared
                    // EXTERNAL location is set on the storage manager.
                    String newPath = realPath.getAbsolutePath() + "/" + storageManager.getAppFolderName();
                    storageManager.moveQewVideos(newPath);
                    storageManager.movePosters();
                    storageManager.logger.error("StorageManagerdone moving!");
                    StorageLocation location = new StorageLocation(0, MediaItemInfo2.StorageLocationType.EXTERNAL, "", new File(newPath), storageManager.logger);
                    location.prepare();
                    storageManager.setListener(location);
                }
            }
        }
        else {
            // Splitting on / leaves an empty string at index 0, so indexes 1 and 2 are the first
            // two directories. For example, /storage/emulated/0/App gives storage and emulated.
            String[] path = filenamePath.split("/");
            String[] external = externalStorage.getPath().split("/");
            if(filenamePath.startsWith(internalStorage.getAbsolutePath())) {
                handled = true;
                storageManager.logger.error("StorageManagerdo nothing because it locate at internal");
                storageManager.movePosters();
                PreferencesManager.markUpgradeStorageDone();
            }
            else {
                File realPath = null;
                // A saved path in emulated external storage is moved to the app's external files
                // directory. If that directory is unavailable, nothing moves and handled stays
                // false.
                if(path[1].equals(external[1]) && path[2].equals(external[2]) && Environment.isExternalStorageEmulated()) {
                    storageManager.logger.error("StorageManagerit locate at emulated external");
                    Optional optPath = Optional.fromNullable(storageManager.context.getExternalFilesDir(null));
                    if(optPath.isPresent()) {
                        String newPath = ((File) optPath.get()).getAbsolutePath();
                        storageManager.moveQewVideos(newPath);
                        storageManager.movePosters();
                        storageManager.logger.error("StorageManagerdone moving!");
                        StorageLocation location = new StorageLocation(0, MediaItemInfo2.StorageLocationType.EXTERNAL, "", new File(newPath), storageManager.logger);
                        location.prepare();
                        storageManager.setListener(location);
                        PreferencesManager.markUpgradeStorageDone();
                        handled = true;
                    }
                    else {
                        storageManager.logger.debug("StorageManager external folder doesn\'t exists");
                    }
                }
                else {
                    Iterator i = allStorage.iterator();
                    realPath = null;
                    while(true) {
                        if(i.hasNext()) {
                            realPath = (File) i.next();
                            String[] locationPath = realPath.getPath().split("/");
                            // A storage item with the same first two directories becomes the
                            // location at its own root, and no files are moved.
                            if(path[1].equals(locationPath[1]) && path[2].equals(locationPath[2])) {
                                break;
                            }

                            continue;
                        }

                        storageManager.logger.error("StorageManagerwe do not know where it locate at " + filenamePath);
                        realPath = null;
                        break;
                    }

                    if(realPath != null) {
                        String absolutePath = realPath.getAbsolutePath();
                        File locationDir = new File(absolutePath);
                        StorageManager instance = StorageManager.getInstance();
                        StorageLocation location = new StorageLocation(0, MediaItemInfo2.StorageLocationType.EXTERNAL, "", locationDir, instance.logger);
                        location.prepare();
                        storageManager.setListener(location);
                        PreferencesManager.markUpgradeStorageDone();
                        handled = true;
                    }
                }
            }
        }

        if(handled) {
            // This also marks the pre-KitKat external branch, which does not mark the upgrade
            // itself.
            PreferencesManager.markUpgradeStorageDone();
        }
    }

    /**
     * The token kept here is the friendly name, which activate sends as the device name.
     */
    @Override
    public final void setToken(String token) {
        PreferencesManager.setFriendlyName(token);
    }

    @Override
    public final String getToken() {
        return PreferencesManager.getFriendlyName();
    }

    @Override
    public final String getUserId() {
        // The user id is stored as the client UUID preference.
        return PreferencesManager.getClientUuid();
    }

    @Override
    public final void setUserId(String userId) {
        PreferencesManager.setClientUuid(userId);
    }

    public final void upgradeDrm(ScreenHolder2 holder) {
        // Starts a DrmReactivationTask that receives this manager, a fixed name and the holder.
        new DrmReactivationTask(this, "upgradeDRM74", holder).start();
    }

    public final void setDrmAvailability(boolean available) {
        this.logger.info("Client QewEngineManager call setDRMAvailabilityInternal(" + available + ")");
        // Skipped entirely when engine services are disabled. Settings are loaded before DRM
        // hardening is toggled.
        if(!QewEngineManager.getInstance().servicesDisabled) {
            QewSettings.ensureLoaded();
            this.logger.info("Client setDRMAvailabilityInternal: toggleDrmHardening(" + available + ")");
            DirectvService.getInstance().toggleDrmHardening(available);
        }
    }
}
