/*
 * Manages the one station device the app is paired with. It holds the current device, registers
 * the app with it, checks whether a device given by serial number or by host and MAC address can
 * be reached, and writes the chosen device's URI, owner uuid, activation code, account token, port
 * and flag into preferences and the engine. Each call to the device goes through
 * DeviceCommunicationManager with a fresh DongleResponse, and an errCode of 0 there means success.
 * applyConfig is the shared step: it sets currentDevice and, once registration has succeeded, sets
 * up the current transcoder from it, and connectTo and commitConfig both go through it. The class
 * also starts and stops a background station scanner, runs discovery refresh tasks on named
 * threads, registers discovery-status listeners per screen, keeps the transcoder discovery mode in
 * step with in-home or remote access, and switches transcoders.
 */
package unnamed;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DiscoveryStatusHolder;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.jnilayer.SwitchTranscoderResult;
import com.syvovex.qew.engine.jnilayer.TranscoderInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Bound as a singleton, so every caller of getInstance shares currentDevice, the scanner, the
 * listener registries and the transcoder map.
 */
@Singleton
public class DeviceManager implements StationConfigManager {

    public static String TAG = "DeviceManager";
    private final DeviceCommunicationManager deviceCommunicationManager;
    private final int timeoutMs = 15 * 1000;
    /**
     * The device most recently passed to applyConfig; it is null until then. checkConnection,
     * clearConfig, getServerUrl and validateConfig all act on it.
     */
    public StationDevice currentDevice;
    private String lastErrorCode = "";
    public String deviceModel;
    public String deviceLabel;
    public String serialNumber;
    public int pendingSwitchIndex = -1;
    public int pendingRetries = -1;
    public String serverUrl;
    public final Logger log;
    /**
     * Filled by commitConfig from the device's switch list and keyed by each entry's mUuid.
     * Entries build up across calls, and a later entry with the same uuid replaces the earlier
     * one.
     */
    private HashMap<String, TranscoderInfo> transcoderInfos = new HashMap<>();
    /**
     * The running scanner. applyList calls reload before making a new one, so at most one scanner
     * is referenced at a time; reload sets this back to null.
     */
    private StationScanner deviceFinder = null;

    // list of registered callback used to notify the UI about current found nomads
    public final ListenerRegistry<NomadCheckCallback> findTaskListeners;

    // constructor
    @Inject
    public DeviceManager(Logger log, DeviceCommunicationManager deviceCommunicationManager) {
        this.log = log;
        this.deviceCommunicationManager = deviceCommunicationManager;
        // Callbacks registered here are told about the results of a nomad find; the string only
        // labels the registry.
        findTaskListeners = new ListenerRegistry<>("NomadFindTaskListeners");
    }

    // posts a discovery status change to the engine's handler
    static void postDiscoveryStatus(DeviceManager manager, ScreenHolder.ConnectionState status) {
        // The notifier is posted to the engine's handler, so the status change is delivered on
        // that handler's thread and not on the caller's.
        QewEngineManager engine = QewEngineManager.getInstance();
        DiscoveryNotifyRunnable notifier = new DiscoveryNotifyRunnable(manager, status);
        engine.handler.post(notifier);
    }

    // singleton getter
    public static DeviceManager getInstance() {
        // Resolved through the activity's injector, which must already be set up before any call.
        return QewActivityAction.getInstance().injector.getInstance(DeviceManager.class);
    }

    // update host info in App preferences
    private void updateDeviceAddress(String uriString) {
        // A null URI string leaves the stored preference untouched.
        if (uriString == null) {
            return;
        }

        try {
            // URI.create throws on malformed input. That exception, like any other in this block,
            // goes to the catch below and the preference is left as it was.
            URI newUri = URI.create(uriString);
            if (newUri == null) {
                return;
            }

            // compare with old uri; replace if necessary
            String oldUriString = PreferencesManager.getDeviceUri();
            if (oldUriString != null) {
                URI oldUri = URI.create(oldUriString);
                String oldHost = oldUri.getHost();
                String newHost = newUri.getHost();
                // A stored URI without a host gives a null oldHost, and the call here throws; the
                // catch only logs it. String.replace swaps every occurrence of the old host text
                // in the stored string.
                if (!oldHost.equals(newHost)) {
                    oldUriString = oldUriString.replace(oldHost, newHost);
                    PreferencesManager.setDeviceUri(oldUriString);
                }
            }
        } catch (Exception e) {
            log.error("updateDeviceAddress:  caught exception", e);
        }
    }

    /**
     * Logs the registry size before and after the removal, so a listener that was never registered
     * shows the same size twice.
     */
    public final void removeFindTaskListener(NomadCheckCallback listener) {
        //remove a listener from mNomadFindTaskListener first
        log.info(TAG + " remove a listener from mNomadFindTaskListener.size() = " + findTaskListeners.size());
        findTaskListeners.remove(listener);
        log.info(TAG + " after removed listener from mNomadFindTaskListener.size() = " + findTaskListeners.size());

    }

    @Override
    public final StationDevice getCurrentConfig() {
        return currentDevice; // null if no config exists
    }

    @Override
    public final void applyConfig(NamedItem item) {

        // store device so we know that there is one
        StationDevice device = (StationDevice) item;
        // Every item passed in must be a StationDevice; any other NamedItem throws
        // ClassCastException before currentDevice changes.
        currentDevice = device;

        // The device's subtitle is taken as its URI string, and only the host part of the stored
        // URI is replaced with it.
        updateDeviceAddress(device.getSubtitle());


        // hr44 is refreshed from the engine's device flag only when the category matches the
        // stored device uuid and the device is not a favorite. In every other case hr44 keeps the
        // value it already had.
        String deviceInfoKey = device.getCategory();
        if (!TextUtils.isEmpty(deviceInfoKey)) {
            QewEngineManager.getInstance();
            if (deviceInfoKey.equals(PreferencesManager.getDeviceUuid())) {
                if (device.isFavorite() == false) {
                    QewEngineManager.getInstance();
                    currentDevice.hr44 = QewEngineManager.isDeviceFlagSet();
                }
            }
        }


        StationDevice checkingDevice = currentDevice;
        QewEngineManager.getInstance();
        // Before registration has succeeded, applyConfig only sets currentDevice and updates the
        // address; the transcoder is set up only in the REGISTERSUCCESS state.
        if (PreferencesManager.getApplicationStatus() == PlaybackControl.RegistrationState.REGISTERSUCCESS) {
            // The enum ordinal is passed as an int, so the declaration order of DeviceType decides
            // the value sent. Favorites count as STB devices and all others as dongles.
            int deviceType = TranscoderInfo.DeviceType.DEVICETYPE_DONGLE.ordinal();
            if (device.isFavorite()) {
                deviceType = TranscoderInfo.DeviceType.DEVICETYPE_STB.ordinal();
            }
            // location must be non-null here. An empty host is sent as the remote IP "0".
            TranscoderInfo transcoderInfo = new TranscoderInfo(checkingDevice.uuid,
                    checkingDevice.serialNumber,
                    checkingDevice.location.getHost(),
                    checkingDevice.port,
                    TextUtils.isEmpty(checkingDevice.host) ? "0" : checkingDevice.host,
                    checkingDevice.httpPort,
                    deviceType,
                    checkingDevice.root,
                    checkingDevice.xmlBase);

            log.info(TAG + "Current TranscoderInfo.UUID = " + checkingDevice.uuid);
            log.info(TAG + "Current TranscoderInfo.SeriesNumber = " + checkingDevice.serialNumber);
            log.info(TAG + "Current TranscoderInfo.HostString = " + checkingDevice.location.getHost());
            log.info(TAG + "Current TranscoderInfo.Port = " + checkingDevice.port);
            log.info(TAG + "Current TranscoderInfo.RemoteIP = " + (TextUtils.isEmpty(checkingDevice.host) ? "0" : checkingDevice.host));
            log.info(TAG + "Current TranscoderInfo.RemotePort = " + checkingDevice.httpPort);
            log.info(TAG + "Current TranscoderInfo.deviceType = " + deviceType);
            log.info(TAG + "Current TranscoderInfo.ProductServiceId = " + checkingDevice.root);
            log.info(TAG + "Current TranscoderInfo.DeviceId = " + checkingDevice.xmlBase);
            // Setup errors are only logged; applyConfig returns normally either way.
            initCurrentTranscoder2(transcoderInfo);
        }
    }

    /**
     * Registers the app with the device and maps the outcome to a RegistrationResult in three
     * stages: the native error code in DongleResponse, then an error element in the XML reply,
     * then parsing of the register reply itself. A null item, a missing communication manager and
     * any exception in the main block all give OTHER.
     */
    @Override
    public final RegistrationResult getStatusFor(final NamedItem item) {
        if (item != null) {

            QewActivityAction.getInstance().injector.getInstance(ContentItem.class);
            DongleResponse dongleResponse = new DongleResponse();
            if (item.isFavorite()) {
                // Favorite items wait 5 minutes (300000 ms) for the reply; other items keep the
                // default timeout of DongleResponse.
                dongleResponse.timeout = (int) TimeUnit.MINUTES.toMillis(5);
            }

            DeviceCommunicationManager deviceCommManager = DeviceCommunicationManager.getInstance();
            // With no communication manager the device is never contacted and the result is OTHER.
            if (deviceCommManager == null) {
                PlaybackControl.RegistrationState registrationState = PreferencesManager.getApplicationStatus();
                if (registrationState == PlaybackControl.RegistrationState.ADDDEVICESUCCESS) {
                    PreferencesManager.setApplicationStatus(registrationState);
                }
                return RegistrationResult.OTHER;
            }

            try {
                log.info("[DeviceManager] Send register to Nomad");
                // Register returns the reply XML and also fills dongleResponse with errCode,
                // errMsg and status details.
                String result = deviceCommManager.Register((StationDevice) item, dongleResponse);
                log.error("[DeviceManager] register returned " + result);
                try {
                    // A nonzero errCode decides the result right here and is kept as a string in
                    // lastErrorCode.
                    if (0 != dongleResponse.errCode) {
                        log.info(TAG + " register error code = " + dongleResponse.errCode);
                        lastErrorCode = "" + dongleResponse.errCode;

                        int deviceResponseCode = dongleResponse.errCode;
                        // The error is reported to the statistics manager only when one exists;
                        // reporting does not change the result.
                        QewStatisticsManager statisticsManager = QewEngineManager.getInstance().directvService.statisticsManager;
                        if (statisticsManager != null) {
                            statisticsManager.reportError(dongleResponse.getFormattedErrorCode(), dongleResponse.errMsg);
                        }
                        // The native codes map as follows: 101 gives NOAUTHORIZED, 103 is split
                        // further below, 104 gives WRONGACCOUNT, 126 gives NOCERTIFICATE, and any
                        // other code gives OTHER.
                        switch (deviceResponseCode) {
                            case 101: {
                                PlaybackControl.RegistrationState registrationState = PreferencesManager.getApplicationStatus();
                                if (registrationState == PlaybackControl.RegistrationState.ADDDEVICESUCCESS) {
                                    PreferencesManager.setApplicationStatus(registrationState);
                                }
                                return RegistrationResult.NOAUTHORIZED;
                            }
                            case 103: {
                                //handle DVR No Match error here
                                String[] errorMessageArgs = dongleResponse.errMsg.split(";");
                                // The first ';'-separated field of errMsg is read as an extra
                                // code. "2456;x" gives 2456, while "abc;x" fails to parse and
                                // leaves 0, which leads to ALREADYREGISTERED. A null errMsg throws
                                // above, and the catch further below logs it and moves on to the
                                // XML checks.
                                int extraErrorCode = 0;
                                if (errorMessageArgs.length > 0) {
                                    try {
                                        extraErrorCode = Integer.parseInt(errorMessageArgs[0]);
                                    } catch (Exception e) {
                                        log.debug("DeviceManager no extra error code due to exception: " + e.getMessage());
                                    }
                                }
                                if (extraErrorCode == 2456) { //error code for DVR No Match
                                    return RegistrationResult.DVRNOMATCH;
                                }
                                return RegistrationResult.ALREADYREGISTERED;
                            }
                            case 104: {
                                PlaybackControl.RegistrationState registrationState = PreferencesManager.getApplicationStatus();
                                if (registrationState == PlaybackControl.RegistrationState.ADDDEVICESUCCESS) {
                                    PreferencesManager.setApplicationStatus(registrationState);
                                }
                                return RegistrationResult.WRONGACCOUNT;
                            }
                            case 126: {
                                PlaybackControl.RegistrationState registrationState = PreferencesManager.getApplicationStatus();
                                if (registrationState == PlaybackControl.RegistrationState.ADDDEVICESUCCESS) {
                                    PreferencesManager.setApplicationStatus(registrationState);
                                }
                                return RegistrationResult.NOCERTIFICATE;
                            }
                            default: {
                                PlaybackControl.RegistrationState registrationState = PreferencesManager.getApplicationStatus();
                                if (registrationState == PlaybackControl.RegistrationState.ADDDEVICESUCCESS) {
                                    PreferencesManager.setApplicationStatus(registrationState);
                                }
                                return RegistrationResult.OTHER;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the native-code stage is swallowed, so processing falls
                    // through to the XML error check instead of returning.
                    log.debug("DeviceManager Do not return a error." + e.getMessage());
                }

                try {
                    // The parsed error is "type,code" text. Example: "X,113" gives errorCode "113"
                    // and the result NO_NETWORK_CONNECTION; "X" alone gives errorCode "" and the
                    // result OTHER. An empty or null message skips this stage.
                    String errorMessage = XmlParser.parseErrorResponse(result);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        StringTokenizer tokens = new StringTokenizer(errorMessage, ",");
                        String errorType = tokens.hasMoreTokens() ? tokens.nextToken() : null;
                        // Optional.or("") turns a missing second token into "", so trim and equals
                        // never see null.
                        String errorCode = Optional.fromNullable(tokens.hasMoreTokens() ? tokens.nextToken() : null).or("").trim();
                        log.debug(TAG + " register() errorCode = " + errorCode);
                        log.debug(TAG + " register()", "errorType = " + errorType);
                        lastErrorCode = errorCode;

                        PlaybackControl.RegistrationState registrationState = PreferencesManager.getApplicationStatus();
                        if (registrationState == PlaybackControl.RegistrationState.ADDDEVICESUCCESS) {
                            PreferencesManager.setApplicationStatus(registrationState);
                        }

                        if (errorCode.equals("113")) {
                            return RegistrationResult.NO_NETWORK_CONNECTION;
                        }
                        return RegistrationResult.OTHER;
                    }
                } catch (Exception e) {
                    // A failure while parsing the error reply is also swallowed, and the reply is
                    // then treated as a successful register response.
                    log.debug(TAG + " DeviceManager Do not return a error." + e.getMessage());
                }
                // parseRegister yields comma-separated text; if it throws, the outer catch returns
                // OTHER.
                result = XmlParser.parseRegister(result);

                // cmdresponse XML
                StringTokenizer tokenizer = new StringTokenizer(result, ",");
                // Tokens are read in order: uuid, then bitCfg, then the command response. Example:
                // "u-1,7,OK" gives uuid "u-1" and a response that matches "ok" ignoring case.
                // Missing tokens leave the variables null.
                String uuid = null;
                String bitCfg = null;
                if (tokenizer.hasMoreTokens()) {
                    uuid = tokenizer.nextToken();
                }
                if (tokenizer.hasMoreTokens()) {
                    bitCfg = tokenizer.nextToken();
                }
                // The uuid is copied to the item, and stored as the phone's device (a device set up
                // by its serial number has none until now), only when the third token equals "ok"
                // ignoring case. RegistrationResult.OK is still returned when it does not.
                if (tokenizer.hasMoreTokens()) {
                    String cmdResponse = tokenizer.nextToken();
                    if ("ok".equalsIgnoreCase(cmdResponse)) {
                        ((StationDevice) item).uuid = uuid;
                        QewEngineManager.setDeviceOwner(uuid);
                    }
                }
                QewEngineManager.getInstance();
                // A FIRSTTIME status survives a successful register; any other status is raised to
                // REGISTERSUCCESS.
                if (PreferencesManager.getApplicationStatus() != PlaybackControl.RegistrationState.FIRSTTIME) {
                    QewEngineManager.getInstance();
                    PreferencesManager.setApplicationStatus(PlaybackControl.RegistrationState.REGISTERSUCCESS);
                }
                // These steps run only on the success path, before OK is returned: the upgrade
                // flag is set and network data is read through this manager.
                PreferencesManager.setUpgradeDrmVersion74(true);
                QewEngineManager.getInstance().directvService.readNetworkData(this, DeviceCommunicationManager.getInstance());
                return RegistrationResult.OK;
            } catch (Exception e) {
                // An exception from Register, from the register parse or from the network-data
                // read lands here and gives OTHER.
                log.error(TAG + "DeviceManager Unable to register ", e);
                PlaybackControl.RegistrationState registrationState = PreferencesManager.getApplicationStatus();
                if (registrationState == PlaybackControl.RegistrationState.ADDDEVICESUCCESS) {
                    PreferencesManager.setApplicationStatus(registrationState);
                }
                return RegistrationResult.OTHER;
            }
        }

        PlaybackControl.RegistrationState registrationState = PreferencesManager.getApplicationStatus();
        if (registrationState == PlaybackControl.RegistrationState.ADDDEVICESUCCESS) {
            PreferencesManager.setApplicationStatus(registrationState);
        }
        return RegistrationResult.OTHER;
    }

    /**
     * Both host and MAC address must be non-empty. The device is then built from them and checked
     * with forceMacCheck set, which skips the serial-number comparison in connectTo.
     */
    @Override
    public final ConnectionCheckResult checkStatusForKey(String host, String macAddress) {
        // create item for key and use it
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(macAddress)) {
            StationDevice item = createDevice(host, macAddress);
            if (item == null) {
                return ConnectionCheckResult.NONEXIST;
            }
            ConnectionCheckResult result = connectTo(item, true);
            if (result == ConnectionCheckResult.EXIST) {
                // connectTo has already applied item, so currentDevice is item here.
                StationDevice device = currentDevice;
                device.hr44 = true;
                // The device is applied again with hr44 set. applyConfig can still overwrite that
                // flag when the category matches the stored uuid and the device is not a favorite.
                applyConfig(device);
            }
            return result;
        }
        return ConnectionCheckResult.NONEXIST;
    }

    //Detail functions for ConnectTo
    @Nullable
    private StationDevice createDevice(@NotNull String host, @NotNull String macAddress) {
        String uri = "http://" + host + "/";
        try {
            URI uri1 = new URI(uri);
            // The MAC address goes in as the last constructor argument, and the other text fields
            // start empty.
            return new StationDevice(uri1, "", "", "", macAddress);
        } catch (URISyntaxException e) {
            log.error("URISyntaxException", e);
        }
        return null;
    }

    @Override
    public final ConnectionCheckResult checkStatus(String value) {

        DongleResponse dongleResponse = new DongleResponse();
        StationDevice device = DirectvService.getInstance().getDongleDevice(value, dongleResponse);
        // Only a 200 status goes through connectTo and applyConfig. For a 400 status the errCode
        // decides: 3301 gives NONEXIST, 0x2000 (8192) gives NONNETWORK, and any other code gives
        // UNKNOWN. A 500 status gives UNKNOWN.
        switch (dongleResponse.statusCode) {
            case 200: // dongle is available
                return connectTo(device, false);
            case 400: // call failed; need to analyze
                switch (dongleResponse.errCode) {
                    case 3301:
                        return ConnectionCheckResult.NONEXIST;
                    case 0x2000:
                        return ConnectionCheckResult.NONNETWORK;
                    default:
                        return ConnectionCheckResult.UNKNOWN;
                }
            case 500: // call failed; nothing else to do
                return ConnectionCheckResult.UNKNOWN;
            // Any other status counts as EXIST without applying the device, so currentDevice is
            // left unchanged.
            default:
                return ConnectionCheckResult.EXIST;
        }
    }

    private ConnectionCheckResult connectTo(StationDevice item, boolean forceMacCheck) {

        // Applying first makes item the current device before any check runs, even when the check
        // then reports NONEXISTINNETWORK.
        applyConfig(item);

        ContentItem contentItem = QewActivityAction.getInstance().injector.getInstance(ContentItem.class);
        boolean live = contentItem.live;
        // The result stays EXIST unless the not-logged-in check below rejects the config.
        ConnectionCheckResult result = ConnectionCheckResult.EXIST;

        // check status
        QewEngineManager.getInstance();
        Session session = QewActivityAction.getInstance().injector.getInstance(Session.class);
        StationConfigManager stationConfigManager = QewActivityAction.getInstance().injector.getInstance(StationConfigManager.class);
        // When not logged in, the checks run only for states whose ordinal is at or below
        // ADDDEVICEFAIL, so the order of the enum declaration matters. Higher states go straight
        // to EXIST.
        if (!session.isLoggedIn()) {
            PlaybackControl.RegistrationState status = PreferencesManager.getApplicationStatus();

            if (status.ordinal() <= PlaybackControl.RegistrationState.ADDDEVICEFAIL.ordinal()) { // not initialized device, not logged in
                // storeConfig writes the current config's fields into preferences and the engine.
                stationConfigManager.storeConfig(stationConfigManager.getCurrentConfig());

                // use exist config
                NamedItem current = stationConfigManager.getCurrentConfig();
                boolean configOk = true;
                // A local config skips the station-info check, and configOk stays true.
                if (!current.isLocal()) {
                    // The getServerUrl result is used as station-info XML, and a null value fails
                    // the check.
                    String stationInfoXML = stationConfigManager.getServerUrl();
                    if (stationInfoXML != null) {
                        try {
                            // A fresh device is built from the current URI, category and mime type
                            // and then filled from the XML. Its id is compared with the current id
                            // after trimming and ignoring case, so " SN12 " and "sn12" match.
                            StationDevice fromDongle = stationConfigManager.fetchConfig(current.getUri(), current.getCategory(), current.getMimeType());
                            stationConfigManager.parseConfig(stationInfoXML, fromDongle);
                            String id = current.getId();
                            String serialNumId = fromDongle.getId();
                            // With forceMacCheck set the ids do not have to match; only
                            // checkStatusForKey passes true.
                            boolean serialNumberMatched = forceMacCheck ? true : false;
                            if (id.trim().equalsIgnoreCase(serialNumId.trim()) || serialNumberMatched) {
                                // Each field is written only when non-null, so a null field leaves
                                // the previously stored value in place.
                                String address = current.getSubtitle();
                                if (address != null) {
                                    QewEngineManager.getInstance();
                                    PreferencesManager.setDeviceUri(address);
                                }
                                String uuid = current.getCategory();
                                if (uuid != null) {
                                    QewEngineManager.getInstance().setDeviceOwner(uuid);
                                }
                                String serialNumber = current.getId();
                                if (serialNumber != null) {
                                    QewEngineManager.getInstance().setActivationCode(serialNumber);
                                }
                                String accountToken = current.getMimeType();
                                if (accountToken != null) {
                                    QewEngineManager.getInstance().setAccountToken(accountToken);
                                }

                            } else {
                                configOk = false;
                            }
                        } catch (SAXException e) {
                            log.debug(TAG + " SAXException while parsing StationInfo xml: " + e.getMessage());
                            configOk = false;
                        }

                        // On a mismatch or a parse failure, the error text in the XML is only
                        // logged before NONEXISTINNETWORK is returned.
                        if (!configOk) {
                            String statusMessage = XmlParser.getError(stationInfoXML);
                            if (statusMessage != null) {
                                log.debug(TAG + statusMessage);
                            }
                        }
                    } else {
                        configOk = false;
                    }
                }
                if (!configOk) {
                    return ConnectionCheckResult.NONEXISTINNETWORK;
                }
            }
        } else {
            // When logged in and not live, the stored fields are written again from the current
            // config; when live, nothing is written.
            if (!live) {
                NamedItem current = stationConfigManager.getCurrentConfig();
                //Update uri everytime
                QewEngineManager.getInstance();
                // The item's URI is written first and then overwritten by the current config's
                // subtitle whenever that subtitle is non-null.
                PreferencesManager.setDeviceUri(item.getSubtitle());
                String address = current.getSubtitle();
                if (address != null) {
                    QewEngineManager.getInstance();
                    PreferencesManager.setDeviceUri(address);
                }
                String uuid = current.getCategory();
                if (uuid != null) {
                    QewEngineManager.getInstance().setDeviceOwner(uuid);
                }
                String serialNumber = current.getId();
                if (serialNumber != null) {
                    QewEngineManager.getInstance().setActivationCode(serialNumber);
                }
                String accountToken = current.getMimeType();
                if (accountToken != null) {
                    QewEngineManager.getInstance().setAccountToken(accountToken);
                }
            }
        }
        return result;
    }

    /**
     * Returns false when there is no current device. Otherwise it first refreshes the device
     * location on local WiFi, then checks the remote address only when legacy support is enabled.
     */
    public final boolean checkConnection() {
        StationDevice device = currentDevice;
        if (device != null) {
            NetworkAccessMode mode = NetworkManager2.getInstance().networkAccess;
            // The lookup by serial number runs only in LOCAL_WIFI_ACCESS mode; other modes keep
            // the stored location.
            if (mode == NetworkAccessMode.LOCAL_WIFI_ACCESS) {
                // refresh the device location from the dongle lookup
                DongleResponse dongleResponse = new DongleResponse();
                // This local currentDevice is the result of the lookup and not the field; the
                // field's object is the one named device.
                StationDevice currentDevice = DirectvService.getInstance().getDongleDevice(device.serialNumber, dongleResponse);
                if (currentDevice != null) {
                    URI newLocation = currentDevice.location;
                    if (newLocation != null) {
                        // The locations are compared as strings ignoring case. A difference sets
                        // changed, and the location and port are copied over in every case where a
                        // location was returned.
                        if (!device.location.toString().equalsIgnoreCase(newLocation.toString())) {
                            device.changed = true;
                        }
                        device.location = newLocation;
                        device.setPort(currentDevice.port);
                    }
                }
            }

            // With legacy support disabled the method returns true without contacting the device.
            boolean legacyDevice = FeaturesConfiguration.isLegacyEnabled();
            if (!legacyDevice) return true;

            // The remote-address update uses the playlist timeout, and its boolean result becomes
            // the return value.
            DongleResponse dongleResponse = new DongleResponse();
            dongleResponse.timeout = QewSettings.getPlaylistTimeout();
            boolean connected = DirectvService.getInstance().updateDongleRemoteAddress(device, dongleResponse);
            if (connected) {
                return true;
            }
        }
        return false;
    }

    /**
     * currentDevice is passed as it stands when the task is built and stays set afterward.
     */
    @Override
    public final void clearConfig() {
        // reboot the current device in the background
        new RebootTask(currentDevice, deviceCommunicationManager).executeTask(new Void[0]);
    }

    @Override
    public final void applyList(ArrayList deviceList, final DownloadCallback2 callback) {
        // Any previous scanner is stopped first, so two scan threads never run through this field
        // at once.
        if (deviceFinder != null) {
            reload();
        }
        deviceFinder = new StationScanner(log, FeaturesConfiguration.getInstance());
        StationScanner finder = deviceFinder;
        try {
            // The scan runs on its own thread with the given list and callback, and applyList
            // returns at once.
            finder.thread = new Thread(new ProcessTask(finder, deviceList, callback));
            finder.thread.start();
        } catch (Exception e) {
            // If the thread cannot be created or started, the error is only logged, and
            // deviceFinder still refers to the new scanner.
            finder.log.debug("[DeviceFinder]  submitFind:  caught exception" + e.getMessage());
        }
    }

    /**
     * Runs the same refresh path as a find request, with no modal task and with this manager's
     * logger.
     */
    @Override
    public final void refresh() {
        applyResult(null, log);
    }

    @Override
    public final void reload() {
        // stop the running finder thread
        if (deviceFinder != null) {
            // stop is called again and again until the scanner's stopped flag reads true, so the
            // caller blocks until the scanner reports that it has stopped.
            while (!deviceFinder.stopped) {
                deviceFinder.stop();
            }
            // Dropping the reference makes the next applyList create a new scanner.
            deviceFinder = null;
        }
    }

    /**
     * Sends the format-storage command to the current device and returns true only when the reply
     * is non-empty and contains neither "<Error Type" nor "<NCK".
     */
    @Override
    public final boolean validateConfig(String password, String livetv, String extFormat) {
        DongleResponse response = new DongleResponse();
        // A null reply becomes "", which is then reported as a failed execution.
        String result = Optional.fromNullable(DeviceCommunicationManager.getInstance().sendDongleCommandFormatStorage(currentDevice, password, livetv, extFormat, response)).or("");
        String formatCommandError = "";

        // first, check if we have a response
        if (TextUtils.isEmpty(result)) {
            formatCommandError = "Error execute the format command";
        }

        // Now check if we have some error we detected
        if (result.contains("<Error Type") || result.contains("<NCK")) {
            // Any error marker makes the result false. The parsed NCK message only replaces the
            // default text and cannot change the outcome.
            formatCommandError = "Error formatting drive";
            try {
                String message = XmlParser.parseNck(result);
                if (!TextUtils.isEmpty(message)) {
                    formatCommandError = message;
                }
            } catch (Exception e) {
                log.error("Exception", e);
            }
        }

        return TextUtils.isEmpty(formatCommandError);
    }

    /**
     * Returns the station-info reply of the current device; connectTo parses this value as XML.
     */
    @Override
    public final String getServerUrl() {
        DongleResponse response = new DongleResponse();
        return DeviceCommunicationManager.getInstance().getStationInfo(currentDevice, response);
    }

    /**
     * Builds a new device from the URI and the two strings in constructor order; connectTo passes
     * the category and the mime type.
     */
    @Override
    public final StationDevice fetchConfig(URI uri, String string, String string2) {
        return new StationDevice(uri, string, string2);
    }

    /**
     * Fills the given device from the XML. A SAXException propagates, and connectTo turns it into
     * a failed check.
     */
    @Override
    public final void parseConfig(String stationInfoXML, StationDevice device) throws SAXException {
        XmlParser.parseStationInfo(stationInfoXML, device);
    }

    /**
     * All six values are written unconditionally, nulls included, unlike the null-checked writes
     * in connectTo.
     */
    @Override
    public final void storeConfig(NamedItem device) {
        QewEngineManager.getInstance();
        PreferencesManager.setDeviceUri(device.getSubtitle()); //uri
        QewEngineManager.setDeviceOwner(device.getCategory()); //uuid
        QewEngineManager.setActivationCode(device.getId()); //sn
        QewEngineManager.setAccountToken(device.getMimeType());
        PreferencesManager.setLocalPort(device.getGenre()); //port
        QewEngineManager.setDeviceFlag(device.isFavorite());
    }

    /**
     * Runs a refresh of the content list. It restarts import polling when it is off and, when the
     * engine has not started successfully, reports the offline state before still going on. Then
     * it starts either a find task or a UI-only completion task on a named thread and returns at
     * once.
     */
    @Override
    public final void applyResult(@Nullable NomadCheckCallback modalTask, Logger log) {

        log.info(TAG + " refresh content list request from doFindNomad() call");
        // Resetting timeoutStart to 0 lets the content manager start its timeout over for this
        // refresh.
        AllContentManager.getInstance().timeoutStart = 0L;

        if (QewEngineManager.getInstance() != null && !QewEngineManager.isImportPollingRunning()) {
            log.info(TAG + " need to enable polling");
            ImportPollingService.enablePolling();
            AllContentManager.getInstance().setEnabled(true);
        }

        PlaybackControl.StartupState engineState = QewEngineManager.getInstance().engineState;
        // The offline callback and the load error are both issued, but the method does not return
        // here; a thread is still started below.
        if (engineState != PlaybackControl.StartupState.SUCCESS) {
            if (modalTask != null) {
                modalTask.onOffline();
            }
            // The code "7048" is passed as is to the content manager's load-error notification.
            AllContentManager.getInstance().notifyLoadError("7048");
        }

        // A new find runs only when none is running, the network is available and the content list
        // has loaded; otherwise the UI path is completed directly.
        if (!NomadFindTask.isRunning() && NetworkManager2.getInstance().isAvailable() && AllContentManager.getInstance().loaded) {
            NomadFindTask task = new NomadFindTask(modalTask, log, DeviceManager.this, NetworkManager2.getInstance());
            new NamedThread(task, "NomadFindTask").start();
        } else {
            // process UI as if it is done
            log.info(TAG + " process doNomadFind() for UI now.");
            new NamedThread(new LanCallbackTask(DeviceManager.this, log, modalTask), "NomadFindUITask").start();
        }
    }

    /**
     * Returns the stored firmware version from preferences and not lastErrorCode.
     */
    @Override
    public final String getLastError() {
        return PreferencesManager.getFirmwareVersion();
    }

    /**
     * Stores the given value as the firmware version in preferences.
     */
    @Override
    public final void removeStation(String version) {
        PreferencesManager.setFirmwareVersion(version);
    }

    /**
     * Returns the stored MAC address.
     */
    @Override
    public final String getStationId() {
        return PreferencesManager.getMacAddress();
    }

    /**
     * Returns the stored device series number.
     */
    @Override
    public final String getStationName() {
        return PreferencesManager.getDeviceSeriesNumber();
    }

    /**
     * Stores the key as the serial number in preferences.
     */
    @Override
    public final void selectStation(String key) {
        PreferencesManager.setSerialNumber(key);
    }

    /**
     * Background task that sends a reboot command to one device. The reply is discarded and the
     * task result is always null.
     */
    static final class RebootTask extends LoggingAsyncTask {

        private final StationDevice device;
        private final DeviceCommunicationManager manager;

        RebootTask(StationDevice device, DeviceCommunicationManager manager) {
            this.device = device;
            this.manager = manager;
        }

        @Override
        protected final Object doInBackgroundLocal(Object[] params) {
            DongleResponse response = new DongleResponse();
            manager.sendDongleCommandReboot(device, response);
            return null;
        }

    }


    // utility method used for parsing Nomad version information (maj.min.pNNN-xxxxx)
    // returns true on success
    public final boolean parseFirmwareVersion(int[] version) {
        // The caller's array must hold at least three ints. A shorter array throws inside the try,
        // returns false, and may leave earlier slots already written.
        try {
            // A null firmware version becomes "", which splits into one token and is rejected
            // below.
            String v = Optional.fromNullable(PreferencesManager.getFirmwareVersion()).or("");
            // The limit of -1 keeps trailing empty tokens, so "1.2." gives three tokens with an
            // empty patch, and charAt below throws, which returns false.
            String[] version_tokens = v.split("\\.", -1);

            // More than three tokens are accepted and the extra ones are ignored. Example:
            // "hr44-3.10.p123-ab" gives the tokens "hr44-3", "10" and "p123-ab".
            if (version_tokens.length < 3) {
                log.debug("[SystemInfoManager] getFirmwareVersion:  parsed only " + version_tokens.length + " version args from '" + v + "'.  Expected 3:  maj.min.patch");
                return false;
            }

            // Nomad:  "maj.min.patch"
            //      where:
            //          - maj is a number
            //          - min is a number
            //          - patch is of the format pNNN-xxxxx
            int idx = 0;

            // strip a leading "hr44-" prefix from the major version
            if (version_tokens[idx].toLowerCase().contains("hr44-")) {
                // The first five characters are cut off, so "hr44-3" becomes "3".
                version_tokens[idx] = version_tokens[idx].substring(5);
            }

            // Integer.parseInt throws on any non-numeric major or minor part, and the catch
            // returns false.
            version[0] = Integer.parseInt(version_tokens[idx++]);
            version[1] = Integer.parseInt(version_tokens[idx++]);
            String patch_version = version_tokens[idx++];
            // The patch number is read by StringHelper.parseEmbeddedInt starting at index 1, just
            // after the 'p'.
            if (patch_version.charAt(0) == 'p') {
                version[2] = StringHelper.parseEmbeddedInt(patch_version, 1);
            } else {
                log.debug("[SystemInfoManager] getFirmwareVersion:  patch level '" + patch_version + "' is not of the format pNNN-xxxxx in the firmware version string '" + v + "'");
                return false;
            }

            // successfully parsed version info
        } catch (Exception e) {
            log.error("[SystemInfoManager] getFirmwareVersion:  caught exception", e);
            return false;
        }
        return true;
    }

    // if node is null, return empty string (instead of error)
    // if getTextContent() throws exception, log error
    public final String getNodeText(@Nullable Node n) {
        String text = "";

        if (n == null)
            return "";

        try {
            // getTextContent can itself return null for some node types, and that null is returned
            // as it is.
            text = n.getTextContent();
        } catch (Exception e) {
            log.error("[SystemInfoManager] getTextContext:  caught exception for Node " + n.getNodeName(), e);
            // return empty string (do not fail the main thread)
        }
        return text;
    }

    /**
     * Screens registered through saveConfig; adding the same screen twice is rejected by the
     * registry's add check below.
     */
    ListenerRegistry<ScreenHolder> discoveryListenerManager = new ListenerRegistry<>("mDiscoveryListenerManager");
    /**
     * Maps each screen to the native discovery listener registered on its behalf, so that a
     * replaced listener can be removed from the device side.
     */
    private HashMap<ScreenHolder, DiscoveryStatusHolder> discoveryStatusHolders = new HashMap<>();
    /**
     * The last mode the device accepted; it is None until the first successful call to
     * updateDiscoveryMode.
     */
    private DeviceCommunicationManager.JEnumDiscoveryMode discoveryMode = DeviceCommunicationManager.JEnumDiscoveryMode.None;

    @Override
    public final void saveConfig(final ScreenHolder listener) {
        // The whole body runs only for a screen the registry has not seen; a repeated call with
        // the same screen does nothing.
        if (discoveryListenerManager.add(listener)) { // register if we've never seen this listener

            // setup QewEng to notify us on Nomad availability
            DiscoveryStatusListener discoveryStatusListener = new DiscoveryStatusListener(DeviceManager.this);
            updateDiscoveryMode();

            // put returns the holder stored earlier for this screen, if any. That holder is
            // removed from the device before the new one is added.
            DiscoveryStatusHolder discoveryStatusHolder = discoveryStatusHolders.put(listener, discoveryStatusListener);
            if (discoveryStatusHolder != null) {
                // de-register existing holder
                log.error(TAG + " call removeDiscoveryStatusListener");
                DongleResponse dongleResponse = new DongleResponse();
                // A failed removal is only logged, and the new listener is added anyway.
                deviceCommunicationManager.removeDiscoveryStatusListener(discoveryStatusHolder, dongleResponse);
                if (0 == dongleResponse.errCode) {
                    log.error(TAG + " successful to end removeDiscoveryStatusListener() call");
                } else {
                    log.error(TAG + " failure to end removeDiscoveryStatusListener() call");

                }
            }

            log.error(TAG + " call addDiscoveryStatusListener");
            DongleResponse dongleResponse = new DongleResponse();
            // A failed add is only logged, and the screen stays in both the registry and the map.
            deviceCommunicationManager.addDiscoveryStatusListener(discoveryStatusListener, dongleResponse);
            if (0 == dongleResponse.errCode) {
                log.error(TAG + " successful to end addDiscoveryStatusListener() call");
            } else {
                log.error(TAG + " failure to end addDiscoveryStatusListener() call");

            }
        }
    }

    /**
     * Switches the device to the transcoder whose uuid equals the selected item's category and
     * maps the switch status to a TransactionResult.
     */
    @Override
    public final StationConfigManager.TransactionResult commitConfig(final NamedItem selectedItem) {
        // The switch list is fetched with a throwaway DongleResponse, so errors in the fetch are
        // not checked before the merge.
        for (Object info : deviceCommunicationManager.getTranscoderSwitchList(new DongleResponse())) {
            transcoderInfos.put(((TranscoderInfo) info).mUuid, (TranscoderInfo) info);
        }
        // A category with no matching entry gives null, which is passed on to switchTranscoder as
        // it is.
        TranscoderInfo transcoderInfo = transcoderInfos.get(selectedItem.getCategory());
        log.error(TAG + " call switchToTranscoder");
        DongleResponse dongleResponse = new DongleResponse();

        // The errCode is only logged; the returned status alone decides the result below.
        SwitchTranscoderResult switchTranscoderResult = deviceCommunicationManager.switchTranscoder(transcoderInfo, dongleResponse);
        if (0 == dongleResponse.errCode) {
            log.error(TAG + " successful to end switchTranscoder() call");
        } else {
            log.error(TAG + " failure to end switchTranscoder() call");

        }

        // FAIL_TX_FACTORY_RESET_REQUIRED maps to FAILED_TX_FACTORY_RESET_REQUIRED, and
        // FAIL_ROLLED_BACK maps to FAILED_ROLLED_BACK.
        switch (switchTranscoderResult.getStatus()) {
            case SUCCESS: {
                // On success the selection is applied, persisted to preferences, the content list
                // is reset and loaded again from the new transcoder (as the content screen's own
                // load does), and a refresh starts with no modal task. Unknown statuses map to
                // FAILED_ROLLED_BACK.
                applyConfig(selectedItem);
                storeConfig(selectedItem);
                AllContentManager.getInstance().reset2();
                new NamedThread(AllContentManager.getInstance()::reset, "LoadCacheContentList").start();
                applyResult(null, log);
                return StationConfigManager.TransactionResult.SUCCESS;
            }
            case FAIL_ROLLED_BACK: {
                return StationConfigManager.TransactionResult.FAILED_ROLLED_BACK;
            }
            case FAIL_TX_FACTORY_RESET_REQUIRED: {
                return StationConfigManager.TransactionResult.FAILED_TX_FACTORY_RESET_REQUIRED;
            }
            default: {
                return StationConfigManager.TransactionResult.FAILED_ROLLED_BACK;
            }
        }
    }

    /**
     * Chooses OutOfHome only when the network is available and access is remote UMTS or remote
     * WiFi, and InHome in every other case, including no network. The mode is sent to the device
     * only when it differs from the last accepted one or none has been accepted yet.
     */
    public final void updateDiscoveryMode() {
        // determine if we are out-of-home (including remote UMTS)
        DeviceCommunicationManager.JEnumDiscoveryMode newDiscoveryMode = DeviceCommunicationManager.JEnumDiscoveryMode.InHome;

        NetworkManager2 networkManager = NetworkManager2.getInstance();
        boolean isRemoteAccess = false;
        // With no network available the access mode is not examined, so the mode stays InHome.
        if (networkManager.isAvailable()) {
            NetworkAccessMode networkAccess = networkManager.networkAccess;
            // check specifically for remote access modes
            if ((networkAccess == NetworkAccessMode.REMOTE_UMTS_ACCESS
                    || networkAccess == NetworkAccessMode.REMOTE_WIFI_ACCESS)) {
                isRemoteAccess = true;
            }
        }

        if (isRemoteAccess) {
            newDiscoveryMode = DeviceCommunicationManager.JEnumDiscoveryMode.OutOfHome;
        }

        // check with Discovery Mode
        if (discoveryMode == DeviceCommunicationManager.JEnumDiscoveryMode.None || discoveryMode != newDiscoveryMode) {
            // Example: the stored mode is InHome and access becomes REMOTE_WIFI_ACCESS, so
            // OutOfHome is sent here.
            log.info(TAG + " call setTranscoderDiscovery(" + newDiscoveryMode + ")");
            DongleResponse dongleResponse = new DongleResponse();
            deviceCommunicationManager.setTranscoderDiscoveryMode(newDiscoveryMode, dongleResponse);
            if (0 == dongleResponse.errCode) {
                //save current Discovery mode
                log.error(TAG + " successful to end setTranscoderDiscoveryMode() call");
                // The mode is saved only when the device accepts it, so after a failure the same
                // mode is sent again on the next call.
                discoveryMode = newDiscoveryMode;

            } else {
                log.error(TAG + " failure to end setTranscoderDiscoveryMode() call");
            }
        }
    }

    /**
     * Hands the transcoder description to the native layer. The outcome is only logged and nothing
     * is returned to applyConfig.
     */
    private void initCurrentTranscoder2(TranscoderInfo transcoderInfo) {

        log.error(TAG + " call initCurrentTranscoder");
        DongleResponse dongleResponse = new DongleResponse();
        deviceCommunicationManager.initCurrentTranscoder(transcoderInfo, dongleResponse);
        if (0 == dongleResponse.errCode) {
            log.error(TAG + " successful to end initCurrentTranscoder() call");
        } else {
            log.error(TAG + " failure to end initCurrentTranscoder() call");

        }

    }

}
