/*
 * Tracks the device's network connection and how the app can reach its dongle, keeping the outcome
 * in networkAccess and announcing each change through the engine manager's handler. isAvailable
 * reads the active Android network and refreshes networkType, which the other checks then branch
 * on. pingDongle and quickCheckDongleConnection try a local ping on Wi-Fi and a remote ping
 * otherwise, mapping each success or failure to an access mode through setNetworkAccess.
 * checkDongleConnection throttles these checks, pings, and then reads the dongle's current task to
 * decide whether to post offline notices, resume import polling and content loading, or start a
 * CheckDeviceTask. Remote access is verified by verifyRemoteAccess, either inline or through
 * VerifyTask.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.network.NetworkReceiver;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

@Singleton
public class NetworkManager2 implements NetworkManager, ContentSource {
    public final NetworkReceiver receiver;

    public static final class ConnectionFlags {
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;
        public static final int FIVE = 5;
        public static final int SEVEN = 7;

        protected ConnectionFlags() {
        }
    }

    public final Context context;
    private final ContentItem accessVerifier;
    final DeviceManager dongleConfig;
    private final ConnectivityManager connectivityManager;
    private final DrmManager dongleHelper;
    private final DeviceCommunicationManager deviceComm;
    private final PreferencesManager homeRouterStore;
    public final Logger logger;
    final ListenerRegistry<DeviceStateListener> listeners = new ListenerRegistry("NetworkListeners");
    /**
     * Mapped network kind from the last isAvailable call; it starts at FOURTH, which isAvailable
     * also stores when the legacy feature is off and the active network is not Wi-Fi.
     */
    int networkType = IntEnumConstants.FOURTH;
    public VerifyTask verifyTask;
    /**
     * BSSID of the router on which a local ping last succeeded, loaded from preferences at
     * construction; isOnHomeWifi compares the current BSSID against it.
     */
    private String homeWifiMac = "";
    /**
     * Time of the last throttled dongle check; starting at 0 lets the first checkDongleConnection
     * call pass the interval test.
     */
    private long lastCheckMillis = 0;
    private boolean started;
    private String savedName;
    public String lastNetworkName;
    /**
     * Sticky pending-check flag: offline outcomes and markDongleCheckPending set it, and only
     * clearDongleCheckPending resets it.
     */
    public boolean needsDongleCheck = false;
    public boolean dongleChecking = false;
    public DongleCheckThread dongleCheckTask;
    private long pollIntervalMs = 1000;
    private int retryCount = 2;
    /**
     * Current access mode; every write in this class goes through setNetworkAccess, which posts a
     * change notification whenever the value differs.
     */
    public NetworkAccessMode networkAccess = NetworkAccessMode.NO_INTERNET_OFFLINE;
    /**
     * Changed only by pingDongle, and only when a ping round leaves networkAccess at
     * NO_NOMAD_OFFLINE.
     */
    private int dongleStatus = ModeConstants.REMOTE_UNREACHABLE;

    @Inject
    public NetworkManager2(@NotNull Logger logger, @NotNull Context context, @NotNull ContentItem configResult, @NotNull DeviceManager deviceManager, @NotNull ConnectivityManager connectivityManager, @NotNull DrmManager drmManager, @NotNull DeviceCommunicationManager deviceCommunicationManager, @NotNull PreferencesManager homeRouterStore) {
        this.started = false;
        this.savedName = "";
        this.lastNetworkName = "";
        this.dongleCheckTask = new DongleCheckThread(this, "DongleCheckAvailTask");
        this.logger = logger;
        this.context = context;
        this.accessVerifier = configResult;
        this.dongleConfig = deviceManager;
        this.connectivityManager = connectivityManager;
        this.dongleHelper = drmManager;
        this.deviceComm = deviceCommunicationManager;
        this.homeRouterStore = homeRouterStore;
        this.receiver = new NetworkReceiver();
        // Registers the receiver for Android connectivity change broadcasts on the injected
        // context.
        context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Restores the saved home router BSSID with an empty default, which isOnHomeWifi never
        // matches against a non-empty BSSID.
        setHomeRouter(PreferencesManager.getRouterMacAddress(""));
        // The check thread was built with this instance before the fields were set, but it is
        // started only here, after every field has been assigned.
        this.dongleCheckTask.start();
    }

    @Override
    public final boolean isConnected() {
        // Delegates to isAvailable, so every call also refreshes networkType.
        return isAvailable();
    }

    @Override
    public final void addListener(DeviceStateListener entry) {
        this.listeners.add(entry);
    }

    @Override
    public final void removeListener(DeviceStateListener entry) {
        this.listeners.remove(entry);
    }

    public static NetworkManager2 getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(NetworkManager2.class);
    }

    @Override
    public final boolean isRemoteAccess() {
        // Requires a live connection as well as a remote mode, unlike isRemoteAccessActive, which
        // checks the legacy feature flag instead of connectivity.
        if (isAvailable()) {
            return this.networkAccess == NetworkAccessMode.REMOTE_UMTS_ACCESS || this.networkAccess == NetworkAccessMode.REMOTE_WIFI_ACCESS;
        }
        return false;
    }

    @Override
    public final int getPosition() {
        return this.networkType;
    }

    @Override
    public final NetworkAccessMode getStatus() {
        return this.networkAccess;
    }

    @Override
    public final NetworkAccessMode getAccessMode() {
        return this.networkAccess;
    }

    @Override
    public final int getDongleStatus() {
        return this.dongleStatus;
    }

    @Override
    public final void setNetworkAccess(NetworkAccessMode newAccess) {
        // Returning early on an unchanged mode keeps repeated checks from posting duplicate change
        // notifications.
        if (this.networkAccess == newAccess) {
            return;
        }
        this.networkAccess = newAccess;
        this.logger.error("NetworkManager setNetworkStatus:  new status " + newAccess.name());
        postNetworkChanged();
    }

    @Override
    public final boolean isRemoteAccessActive() {
        return FeaturesConfiguration.isLegacyEnabled() && (this.networkAccess == NetworkAccessMode.REMOTE_WIFI_ACCESS || this.networkAccess == NetworkAccessMode.REMOTE_UMTS_ACCESS);
    }

    @Override
    public final boolean isMobileNetwork() {
        // Called only to refresh networkType; when no network is connected, networkType keeps its
        // previous value and the comparison uses that.
        isAvailable();
        return this.networkType == IntEnumConstants.SECOND;
    }

    @Override
    public final boolean isAvailable() {
        // With no active or connected network this returns false and leaves networkType untouched.
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        int type = activeNetworkInfo.getType();
        // Without the legacy feature only Wi-Fi (Android type 1) counts as available; any other
        // connected network is reported unavailable and networkType becomes FOURTH.
        if (!FeaturesConfiguration.isLegacyEnabled() && type != 1) {
            this.networkType = IntEnumConstants.FOURTH;
            return false;
        }
        this.networkType = mapNetworkType(type);
        return true;
    }

    /**
     * Maps Android ConnectivityManager types: 1 (Wi-Fi) becomes FIRST, while 0 (mobile), 6 (WiMAX)
     * and every other type become SECOND.
     */
    private static int mapNetworkType(int networkType) {
        switch (networkType) {
            case 0:
                return IntEnumConstants.SECOND;
            case 1:
                return IntEnumConstants.FIRST;
            case 6:
                return IntEnumConstants.SECOND;
            default:
                return IntEnumConstants.SECOND;
        }
    }

    @Override
    public final boolean isOnHomeWifi() {
        boolean isEmpty;
        try {
            // Relies on networkType from an earlier isAvailable call and does not refresh it;
            // FOURTH is accepted as well as FIRST, so the initial value still allows the BSSID
            // comparison.
            if (this.networkType != IntEnumConstants.FIRST && this.networkType != IntEnumConstants.FOURTH) {
                this.logger.info("NetworkManager it is connecting to non-wifi");
                return false;
            }
            WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
            wifiManager.getWifiState();
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // A null connection info gives an empty BSSID, which makes the method return false.
            String bssid = connectionInfo != null ? connectionInfo.getBSSID() : "";
            String str = this.homeWifiMac.trim();
            this.logger.info("NetworkManager current wifi mac addr " + bssid);
            this.logger.info("NetworkManager home wifi mac addr " + str);
            if (TextUtils.isEmpty(bssid)) {
                isEmpty = false;
            } else {
                isEmpty = true;
                // The match is trimmed and case-insensitive, so a stored MAC with a trailing space
                // and upper-case hex still matches the same BSSID reported in lower case.
                if (!bssid.trim().equalsIgnoreCase(str)) {
                    isEmpty = false;
                }
            }
            return isEmpty;
        } catch (Exception e) {
            this.logger.debug("NetworkManager" + e.getMessage());
            return false;
        }
    }

    /**
     * Lighter counterpart of pingDongle: it is not synchronized, and it updates networkAccess and
     * returns the ping result without reporting a player mode, touching dongleStatus or refreshing
     * discovery mode. Without a connected network it returns false and leaves networkAccess
     * unchanged.
     */
    final boolean quickCheckDongleConnection() {
        boolean isAvailable = isAvailable();
        DongleResponse dongleResponse = new DongleResponse();
        if (isAvailable) {
            int i = this.networkType;
            // Without the legacy feature only Wi-Fi goes on to ping; any other network returns
            // false with networkAccess unchanged.
            if (FeaturesConfiguration.isLegacyEnabled() || i == IntEnumConstants.FIRST) {
                StationDevice station = this.dongleConfig.currentDevice;
                switch (i) {
                    case IntEnumConstants.FIRST:
                        // The local retry path runs only when the injector's NetworkManager2
                        // instance currently reports LOCAL_WIFI_ACCESS.
                        if (QewActivityAction.getInstance().injector.getInstance(NetworkManager2.class).networkAccess == NetworkAccessMode.LOCAL_WIFI_ACCESS) {
                            int i2 = 2;
                            // Trace: i2 starts at 2. If the local ping fails twice while on home
                            // Wi-Fi, the first failure drops i2 to 1 and sleeps 1000 ms, and the
                            // second drops it to 0 and sets NO_NOMAD_OFFLINE, so the call returns
                            // false after about a second. A success sets LOCAL_WIFI_ACCESS and
                            // ends the loop by zeroing i2.
                            while (i2 > 0) {
                                isAvailable = DeviceCommunicationManager.getInstance().Ping(station, false, dongleResponse);
                                if (isAvailable) {
                                    i2 = 0;
                                    setNetworkAccess(NetworkAccessMode.LOCAL_WIFI_ACCESS);
                                } else {
                                    if (isOnHomeWifi()) {
                                        this.logger.info("NetworkManager quickCheckDongleConnection - dongle might not response due to heavy busy, retry to ping in the certain time.");
                                        i2--;
                                        if (i2 <= 0) {
                                            setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                                        } else {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                this.logger.debug("NetworkManager quickCheckDongleConnection - exception " + e.getMessage());
                                            }
                                        }
                                    } else if (!FeaturesConfiguration.isLegacyEnabled() || isOnHomeWifi()) {
                                        this.logger.info("NetworkManager quickCheckDongleConnection - it still connects to home router ");
                                        setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                                        i2 = 0;
                                    } else {
                                        // Off home Wi-Fi with the legacy feature on, one remote
                                        // ping replaces the retries and decides between
                                        // REMOTE_WIFI_ACCESS and NO_NOMAD_OFFLINE.
                                        this.logger.info("NetworkManager quickCheckDongleConnection - Remotely Ping Dongle ");
                                        dongleResponse = new DongleResponse();
                                        i2 = 0;
                                        isAvailable = DeviceCommunicationManager.getInstance().Ping(station, true, dongleResponse);
                                        if (isAvailable) {
                                            setNetworkAccess(NetworkAccessMode.REMOTE_WIFI_ACCESS);
                                        } else {
                                            setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                                        }
                                    }
                                }
                            }
                            return isAvailable;
                        } else if (!FeaturesConfiguration.isLegacyEnabled() || isOnHomeWifi()) {
                            this.logger.info("NetworkManager quickCheckDongleConnection - it still connects to home router ");
                            break;
                        } else {
                            DongleResponse dongleResponse2 = new DongleResponse();
                            // This remote ping from Wi-Fi uses the sync interval as its timeout,
                            // whereas the remote ping in the retry loop above uses a default
                            // DongleResponse.
                            dongleResponse2.timeout = QewSettings.getSyncInterval();
                            isAvailable = DeviceCommunicationManager.getInstance().Ping(station, true, dongleResponse2);
                            if (isAvailable) {
                                setNetworkAccess(NetworkAccessMode.REMOTE_WIFI_ACCESS);
                                return isAvailable;
                            }
                            setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                            return isAvailable;
                        }
                    // A remote ping over a non-Wi-Fi network chooses between REMOTE_UMTS_ACCESS
                    // and NO_NOMAD_OFFLINE.
                    default:
                        if (FeaturesConfiguration.isLegacyEnabled()) {
                            isAvailable = this.deviceComm.Ping(station, true, new DongleResponse());
                            if (isAvailable) {
                                setNetworkAccess(NetworkAccessMode.REMOTE_UMTS_ACCESS);
                                return isAvailable;
                            }
                            setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                            return isAvailable;
                        }
                        break;
                }
                setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                return false;
            }
            return false;
        }
        return isAvailable;
    }

    @Override
    public final boolean pingDongle(StationDevice station) {
        boolean result;
        synchronized (this) {
            boolean isAvailable = isAvailable();
            result = false;
            DongleResponse dongleResponse = new DongleResponse();
            QewStatisticsManager.PlayerMode playerMode;
            if (isAvailable) {
                int i = this.networkType;
                if (!FeaturesConfiguration.isLegacyEnabled() && i != IntEnumConstants.FIRST) {
                    setNetworkAccess(NetworkAccessMode.NO_INTERNET_OFFLINE);
                }
                switch (i) {
                    case IntEnumConstants.FIRST:
                        // A local ping is tried only when the mode is already LOCAL_WIFI_ACCESS;
                        // from any other mode, a Wi-Fi connection goes straight to the
                        // remote-or-offline decision below.
                        if (this.networkAccess == NetworkAccessMode.LOCAL_WIFI_ACCESS) {
                            result = this.deviceComm.Ping(station, false, dongleResponse);
                            if (!result) {
                                // After a failed local ping, a remote ping is tried only with the
                                // legacy feature on and while off home Wi-Fi; on home Wi-Fi the
                                // result is NO_NOMAD_OFFLINE.
                                if (FeaturesConfiguration.isLegacyEnabled() && !isOnHomeWifi()) {
                                    DongleResponse dongleResponse2 = new DongleResponse();
                                    result = this.deviceComm.Ping(station, true, dongleResponse2);
                                    if (result) {
                                        setNetworkAccess(NetworkAccessMode.REMOTE_WIFI_ACCESS);
                                        playerMode = QewStatisticsManager.PlayerMode.eREMOTE;
                                        break;
                                    }
                                    setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                                    playerMode = QewStatisticsManager.PlayerMode.eOFFLINE;
                                    break;
                                }
                                this.logger.info("NetworkManager it still connects to home router ");
                                setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                                playerMode = QewStatisticsManager.PlayerMode.eOFFLINE;
                                break;
                            }
                            try {
                                WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
                                wifiManager.getWifiState();
                                // A successful local ping marks the router in use as home in
                                // memory and, when its BSSID is non-null, in preferences. A
                                // failure here is only logged and does not change the
                                // LOCAL_WIFI_ACCESS result.
                                setHomeRouter(wifiManager.getConnectionInfo().getBSSID());
                                if (this.homeWifiMac != null) {
                                    PreferencesManager.saveRouterMacAddress(this.homeWifiMac);
                                }
                            } catch (Exception e) {
                                this.logger.error("NetworkManager", (Throwable) e);
                            }
                            setNetworkAccess(NetworkAccessMode.LOCAL_WIFI_ACCESS);
                            playerMode = QewStatisticsManager.PlayerMode.eACTIVE;
                            break;
                        }
                        if (FeaturesConfiguration.isLegacyEnabled() && !isOnHomeWifi()) {
                            DongleResponse dongleResponse2 = new DongleResponse();
                            dongleResponse2.timeout = QewSettings.getSyncInterval();
                            result = this.deviceComm.Ping(station, true, dongleResponse2);
                            if (result) {
                                setNetworkAccess(NetworkAccessMode.REMOTE_WIFI_ACCESS);
                                playerMode = QewStatisticsManager.PlayerMode.eREMOTE;
                                break;
                            }
                            setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                            playerMode = QewStatisticsManager.PlayerMode.eOFFLINE;
                            break;
                        }
                        this.logger.info("NetworkManager it still connects to home router ");
                        setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                        playerMode = QewStatisticsManager.PlayerMode.eOFFLINE;
                        break;
                    // Non-Wi-Fi networks get a remote ping only with the legacy feature on
                    // (REMOTE_UMTS_ACCESS on success); otherwise they go offline without pinging.
                    default:
                        if (FeaturesConfiguration.isLegacyEnabled()) {
                            DongleResponse dongleResponse2 = new DongleResponse();
                            result = this.deviceComm.Ping(station, true, dongleResponse2);
                            if (result) {
                                setNetworkAccess(NetworkAccessMode.REMOTE_UMTS_ACCESS);
                                playerMode = QewStatisticsManager.PlayerMode.eREMOTE;
                                break;
                            }
                            setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                            playerMode = QewStatisticsManager.PlayerMode.eOFFLINE;
                            break;
                        }
                        setNetworkAccess(NetworkAccessMode.NO_NOMAD_OFFLINE);
                        playerMode = QewStatisticsManager.PlayerMode.eOFFLINE;
                        break;
                }
                // Without a dongle connection, find out whether remote access still works
                if (this.networkAccess == NetworkAccessMode.NO_NOMAD_OFFLINE) {
                    // Makes one verification attempt without a forced content update and keeps the
                    // outcome for getDongleStatus. This runs while holding the monitor, so
                    // pingDongle lasts as long as verifyRemoteAccess takes.
                    if (verifyRemoteAccess(1, false) == NomadResult.RA_SUCCESSFUL) {
                        this.dongleStatus = ModeConstants.REMOTE_REACHABLE;
                    } else {
                        this.dongleStatus = ModeConstants.REMOTE_UNREACHABLE;
                    }
                }
            } else {
                // With no connected network the mode becomes NO_INTERNET_OFFLINE and dongleStatus
                // keeps its previous value.
                setNetworkAccess(NetworkAccessMode.NO_INTERNET_OFFLINE);
                playerMode = QewStatisticsManager.PlayerMode.eOFFLINE;
            }
            // Every branch above assigns playerMode, so the statistics manager receives the mode
            // matching the final networkAccess; the report is skipped when the manager is null.
            QewStatisticsManager statisticsManager = QewEngineManager.getInstance().directvService.statisticsManager;
            if (statisticsManager != null) {
                statisticsManager.setPlayerMode(playerMode);
            }
            this.dongleConfig.updateDiscoveryMode();
        }
        return result;
    }

    @Override
    public final void recheckDongleConnection() {
        // Passes false, so no search notifier is posted and no pending check is marked before the
        // ping.
        checkDongleConnection(false);
    }

    /**
     * Throttled, synchronized check that pings the current device and then interprets the dongle's
     * current task status. When showProgress is true it marks a check pending and posts a
     * SearchNotifier before pinging, and the flag is also passed on to CheckDeviceTask.
     */
    public final void checkDongleConnection(boolean showProgress) {
        synchronized (this) {
            this.logger.error("NetworkManager check dongle connection");
            Time time = new Time(Time.getCurrentTimezone());
            time.setToNow();
            long toMillis = time.toMillis(true);
            // Example with an interval of 60000: a check at 100000 stores that time, a call at
            // 130000 is skipped, and one at 170000 runs. The timestamp is stored before any work,
            // so a failing check still starts a new interval.
            if (toMillis - this.lastCheckMillis > QewSettings.getDongleCheckInterval()) {
                this.logger.error("NetworkManager We need to check dongle connection at " + toMillis);
                this.lastCheckMillis = toMillis;
                // If the network is unavailable or the ping fails, control drops to the offline
                // handling after this block.
                if (isAvailable()) {
                    if (showProgress) {
                        this.needsDongleCheck = true;
                        QewEngineManager engineManager = QewEngineManager.getInstance();
                        engineManager.handler.post(new SearchNotifier(this));
                    }
                    if (pingDongle(this.dongleConfig.currentDevice)) {
                        DongleResponse dongleResponse = new DongleResponse();
                        try {
                            String currentTask = DeviceCommunicationManager.getInstance()
                                    .getCurrentTask(this.dongleConfig.currentDevice, dongleResponse);
                            if (currentTask != null) {
                                // An "OpenSSL error" status returns immediately and leaves
                                // needsDongleCheck and the notifiers untouched; pingDongle has
                                // already refreshed discovery mode by then.
                                String status = XmlParser.getError(currentTask);
                                if (status != null && status.contains("OpenSSL error")) {
                                    return;
                                }
                                if (status != null) {
                                    // the error code is the last comma-separated value
                                    String[] parts = status.split(",");
                                    int length = parts.length;
                                    // Example: "x,113" splits into two parts and yields 113. If
                                    // parsing throws, the catch below sets errCode 0, which is the
                                    // same value the success case uses.
                                    if (length > 0) {
                                        dongleResponse.errCode = Integer.parseInt(parts[length - 1]);
                                    } else {
                                        dongleResponse.errCode = Integer.parseInt(status);
                                    }
                                }
                            } else {
                                // A null task reply gets -1, so it shares the offline handling
                                // with error 113.
                                dongleResponse.errCode = -1;
                            }
                        } catch (Exception e) {
                            dongleResponse.errCode = 0;
                        }
                        switch (dongleResponse.errCode) {
                            case -1:
                            // Marks a check pending and posts an OfflineNotifier; the repeated
                            // assignments all leave needsDongleCheck true.
                            case 113: {
                                if (!this.needsDongleCheck) {
                                    this.needsDongleCheck = true;
                                }
                                this.needsDongleCheck = true;
                                QewEngineManager engineManager = QewEngineManager.getInstance();
                                engineManager.handler.post(new OfflineNotifier(this));
                                break;
                            }
                            case 0:
                                // Error 0 acts only when a check was pending. It clears the flag,
                                // starts import polling if it is not active, and enables content
                                // if it is not yet loaded or refreshes it otherwise. It then posts
                                // the online notification through clearDongleCheckPending.
                                if (this.needsDongleCheck) {
                                    this.needsDongleCheck = false;
                                    QewEngineManager.getInstance();
                                    if (!QewEngineManager.isImportPollingActive()) {
                                        QewEngineManager.getInstance();
                                        ImportPollingService.startPolling();
                                    }
                                    if (!AllContentManager.getInstance().loaded) {
                                        AllContentManager.getInstance().setEnabled(true);
                                    } else {
                                        AllContentManager.getInstance();
                                        QewEngineManager.getInstance();
                                        QewEngineManager.refreshContent();
                                    }
                                    clearDongleCheckPending();
                                }
                                break;
                            case 101: {
                                // Error 101 resumes polling and content only when the current
                                // device's registration status is OK, and it neither clears
                                // needsDongleCheck nor posts an online notice.
                                RegistrationResult checkResult = this.dongleConfig.getStatusFor(this.dongleConfig.currentDevice);
                                if (RegistrationResult.OK == checkResult) {
                                    QewEngineManager.getInstance();
                                    if (!QewEngineManager.isImportPollingActive()) {
                                        QewEngineManager.getInstance();
                                        ImportPollingService.startPolling();
                                    }
                                    if (!AllContentManager.getInstance().loaded) {
                                        AllContentManager.getInstance().setEnabled(true);
                                        break;
                                    }
                                    AllContentManager.getInstance();
                                    QewEngineManager.getInstance();
                                    QewEngineManager.refreshContent();
                                }
                                break;
                            }
                            default: {
                                // Other codes hand over to a CheckDeviceTask thread when a device
                                // is selected; without one they are treated as offline.
                                if (this.dongleConfig.currentDevice != null) {
                                    new CheckDeviceTask(this.logger, this.accessVerifier, this.dongleConfig, this.dongleHelper, this, showProgress).start();
                                    break;
                                }
                                if (!this.needsDongleCheck) {
                                    this.needsDongleCheck = true;
                                }
                                this.needsDongleCheck = true;
                                QewEngineManager engineManager = QewEngineManager.getInstance();
                                engineManager.handler.post(new OfflineNotifier(this));
                                break;
                            }
                        }
                        this.dongleConfig.updateDiscoveryMode();
                        return;
                    }
                }
                // Reached when the network is unavailable or pingDongle fails: a check is marked
                // pending, an OfflineNotifier is posted and discovery mode is refreshed.
                if (!this.needsDongleCheck) {
                    this.needsDongleCheck = true;
                }
                this.needsDongleCheck = true;
                this.needsDongleCheck = true;
                QewEngineManager engineManager = QewEngineManager.getInstance();
                engineManager.handler.post(new OfflineNotifier(this));
                this.dongleConfig.updateDiscoveryMode();
                return;
            }
            this.logger.error("NetworkManager We already check the connection, skip dongle connection checking at " + toMillis);
        }
    }

    /**
     * Switches on the periodic dongle check that DongleCheckThread runs.
     */
    @Override
    public final void start() {
        this.started = true;
        this.dongleChecking = true;
    }

    @Override
    public final void probe() {
        // Runs the full synchronized ping against the current device and discards its result.
        pingDongle(this.dongleConfig.currentDevice);
    }

    @Override
    public final boolean isTryingToConnect() {
        return this.verifyTask != null;
    }

    @Override
    public final void forceRemoteAccess() {
        // isMobileNetwork refreshes networkType first; Wi-Fi, or any type it does not map to
        // SECOND, gets REMOTE_WIFI_ACCESS.
        setNetworkAccess(isMobileNetwork() ? NetworkAccessMode.REMOTE_UMTS_ACCESS : NetworkAccessMode.REMOTE_WIFI_ACCESS);
    }

    @Override
    public final void markDongleCheckPending() {
        this.needsDongleCheck = true;
    }

    @Override
    public final boolean isDongleCheckNeeded() {
        // The flag is sticky: once true it stays true until clearDongleCheckPending, and while
        // false it becomes true whenever isAvailable reports no usable network.
        if (!this.needsDongleCheck) {
            this.needsDongleCheck = !isAvailable();
        }
        return this.needsDongleCheck;
    }

    public final synchronized void clearDongleCheckPending() {
        this.needsDongleCheck = false;
        // Notifications are posted to the engine manager's handler, so listeners run later on that
        // handler's thread rather than inside this call.
        QewEngineManager.getInstance().handler.post(new OnlineNotifyRunnable(this));
    }

    private synchronized void postNetworkChanged() {
        QewEngineManager.getInstance().handler.post(new NetworkStatusNotifier(this));
    }

    @Override
    public final void startRemoteVerify(ServerStateListener listener, boolean forceContentUpdate) {
        // Each call replaces verifyTask with a new task; isTryingToConnect reports true until
        // onPostExecute or cancelRemoteVerify clears it.
        this.verifyTask = new VerifyTask(listener, forceContentUpdate);
        this.verifyTask.executeTask(new Void[0]);
    }

    @Override
    public final void cancelRemoteVerify() {
        if (this.verifyTask != null) {
            try {
                // The listener is nulled before cancelling, so any result delivered afterwards
                // reaches no callback.
                this.verifyTask.listener = null;
                this.verifyTask.cancel(true);
                this.verifyTask = null;
            } catch (Exception e) {
                this.logger.error("NetworkManagercancelRemoteAccessVerification:  caught exception", (Throwable) e);
            }
        }
    }

    public final class VerifyTask extends LoggingAsyncTask {
        ServerStateListener listener = null;
        private boolean verifyAfterConnect = false;

        @Override
        public final Object doInBackgroundLocal(Object[] objArr) {
            QewSettings.getRetryCount();
            // The background step makes a single verification attempt, passing the constructor's
            // forceContentUpdate flag.
            return verifyRemoteAccess(1, this.verifyAfterConnect);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            NomadResult nomadResult = (NomadResult) obj;
            // Success calls onReady; any other result, including NONE, goes to onStateChanged.
            if (nomadResult == NomadResult.RA_SUCCESSFUL) {
                if (this.listener != null) {
                    this.listener.onReady();
                }
            } else if (this.listener != null) {
                this.listener.onStateChanged(nomadResult);
            }
            NetworkManager2.this.verifyTask = null;
        }

        public VerifyTask(ServerStateListener listener, boolean forceContentUpdate) {
            super();
            this.listener = listener;
            this.verifyAfterConnect = forceContentUpdate;
        }
    }

    /**
     * Tries up to maxTries times to refresh the dongle's remote address and check remote access,
     * storing the device config on RA_SUCCESSFUL. If no attempt produced a result, it returns
     * RAFAILURE_GGFIND when on home Wi-Fi and findNomad returns true, and otherwise
     * RAFAILURE_GGNOFIND; an exception yields NONE.
     */
    public final NomadResult verifyRemoteAccess(int maxTries, boolean forceContentUpdate) {
        StationDevice station = this.dongleConfig.currentDevice;
        NomadResult nomadResult = NomadResult.NONE;
        try {
            while (maxTries > 0) {
                // The counter drops before each attempt, so maxTries 1, which both callers here
                // pass, means exactly one attempt.
                maxTries--;
                DongleResponse dongleResponse = new DongleResponse();
                dongleResponse.timeout = QewSettings.getUpdateInterval();
                new Date().getTime();
                if (station != null && QewEngineManager.getInstance().directvService.updateDongleRemoteAddress(station, dongleResponse)) {
                    nomadResult = QewEngineManager.getInstance().directvService.checkRemoteAccess(station, forceContentUpdate);
                    if (nomadResult == NomadResult.RA_SUCCESSFUL) {
                        this.dongleConfig.storeConfig(station);
                        return nomadResult;
                    }
                    // A failed checkRemoteAccess result still uses up an attempt, and unless it is
                    // NONE it is what the method returns once the tries run out.
                    continue;
                }
                // only network-level failures are worth another try
                if (dongleResponse.errMsg == null || dongleResponse.errCode != 130
                        && (dongleResponse.errCode != 113 || dongleResponse.errCodeEx != 111)
                        && !dongleResponse.errMsg.contains("Timed out") && !dongleResponse.errMsg.contains("Timeout")
                        && !dongleResponse.errMsg.contains("Could not resolve host name")) {
                    // Zeroing maxTries ends the loop, so a failure that cannot be retried goes
                    // straight to the home Wi-Fi search below.
                    maxTries = 0;
                    continue;
                }
                new Date().getTime();
                // With forceContentUpdate, a failure that could be retried still ends the loop
                // after that attempt.
                if (forceContentUpdate) {
                    break;
                }
            }
            if (nomadResult != NomadResult.NONE) {
                return nomadResult;
            }
            // Reached only when no attempt produced a result; on home Wi-Fi a NomadFindTask search
            // decides between the two failure codes.
            if (isOnHomeWifi()) {
                if (new NomadFindTask(null, this.logger, this.dongleConfig, this).findNomad()) {
                    return NomadResult.RAFAILURE_GGFIND;
                }
            }
            return NomadResult.RAFAILURE_GGNOFIND;
        } catch (Exception e) {
            this.logger.debug("[NetworkManager] [doSyncCallRemoteAccessVerify] got an exception when verifying remote access");
            nomadResult = NomadResult.NONE;
        }
        return nomadResult;
    }

    private void setHomeRouter(String routerMac) {
        this.logger.info("NetworkManager set home router " + routerMac);
        this.homeWifiMac = routerMac;
    }

    @Override
    @NotNull
    public final String getNetworkName() {
        String str = "";
        if (isAvailable()) {
            // Mobile networks report the operator name and Wi-Fi reports the SSID; no network, or
            // any other type, gives an empty string.
            if (this.networkType == IntEnumConstants.SECOND) {
                TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
                if (telephonyManager != null) {
                    str = telephonyManager.getNetworkOperatorName();
                }
            } else if (this.networkType == IntEnumConstants.FIRST) {
                WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
                if (wifiManager != null) {
                    str = wifiManager.getConnectionInfo().getSSID();
                }
            }
        }
        return str;
    }

    @Override
    public final void saveNetworkName(String networkName) {
        // Only writes the name to preferences; it does not update lastNetworkName, which
        // hasNetworkChanged compares against.
        PreferencesManager.saveNetworkName(networkName);
    }

    @Override
    public final boolean hasNetworkChanged() {
        String networkName = getNetworkName();
        // With the wifi-only setting on, this reports a change on every call, whatever the name.
        return !this.lastNetworkName.equals(networkName) || QewSettings.isWifiOnly();
    }
}
