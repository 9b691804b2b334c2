package com.syvovex.qew.engine.jnilayer;

import android.text.TextUtils;
import android.util.Log;

import com.syvovex.qew.engine.content.Content;

import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

import unnamed.ContentItem;
import unnamed.AllContentManager;
import unnamed.ContentSource;
import unnamed.QewActivityAction;
import unnamed.IntEnumConstants;
import unnamed.Logger;
import unnamed.NamedItem;
import unnamed.NetworkAccessMode;
import unnamed.NetworkManager;
import unnamed.PreferencesManager;
import unnamed.ProgramSettings;
import unnamed.QewEngineManager;
import unnamed.QewSettings;
import unnamed.ShefResponseCode;
import unnamed.StationDevice;
import unnamed.StringUtils;
import unnamed.XmlParser;

/**
 * Java side of the native secure-ops layer for the Qew Dongle. Most commands go through
 * sendCommandReturnString and return XML or an error message. Most public command methods are
 * synchronized on this instance, while downloads use mDownloadMutex and the HTTP-server flag uses
 * mHttpServerMutex.
 */
@Singleton
public class DeviceCommunicationManager {
    public static final String STREAMING_USE_NORMAL_PLAYLIST_SEND_BOOKMARK = "0";
    public static final String STREAMING_USE_EVENT_PLAYLIST_SUPPRESS_BOOKMARK = "1";
    public static boolean DuplicateUnencryptedDownloads = false;
    private static final String TAG = "[DeviceCommunicationManager] ";
    private static final String HTTP_METHOD = "POST";

    private final Object mDownloadMutex = new Object();
    private final Object mHttpServerMutex = new Object();
    private boolean mHttpServerFlag = false;
    private int networkType = IntEnumConstants.FIRST;
    private NetworkAccessMode networkStatus = NetworkAccessMode.LOCAL_WIFI_ACCESS;
    private boolean networkAvailable = true;
    private final ContentItem activation;

    @Inject
    DeviceCommunicationManager(ContentItem activation) {
        this.activation = activation;
        // Loads the native library "javasecureops", which every native method of this class needs.
        // The injector keeps a single instance, so this runs once.
        SetUpJNI();
    }

    public void updateNetworkType(int networkType, NetworkAccessMode networkStatus, boolean networkAvailable) {
        this.networkType = networkType;
        this.networkStatus = networkStatus;
        this.networkAvailable = networkAvailable;
    }

    public boolean isDownloadRestricted(String contentId) {
        return true;
    }

    public boolean isDownloadAllowed(String contentId) {
        return true;
    }

    /**
     * Returns the native errCode directly; elsewhere in this class a nonzero errCode counts as
     * failure.
     */
    public int setSheffCredentials(String username, String password) {
        DongleResponse response = new DongleResponse();
        setSHEFCredentials(username, password, response);
        return response.errCode;
    }

    /**
     * The native call fills response. Any nonzero errCode replaces the returned status's response
     * code with SHEF_ERROR.
     */
    public TranscoderAllStatus getTranscodeAllState() {
        DongleResponse response = new DongleResponse();
        TranscoderAllStatus transcodeAllState = getTranscodeAllState(response);
        if (response.errCode != 0) {
            transcodeAllState.mResponseCode = ShefResponseCode.SHEF_ERROR.code;
        }
        return transcodeAllState;
    }

    public TranscoderAllStatus setTranscodeAllState(boolean state) {
        DongleResponse response = new DongleResponse();
        // The returned object always carries the requested state. Only its response code tells
        // whether the native call succeeded.
        TranscoderAllStatus transcodeAllStatus = new TranscoderAllStatus(ShefResponseCode.OK.code, state);
        setTranscodeAllState(transcodeAllStatus, response);
        if (response.errCode != 0) {
            transcodeAllStatus.mResponseCode = ShefResponseCode.SHEF_ERROR.code;
        }
        return transcodeAllStatus;
    }

    private Logger getLogger() {
        return QewActivityAction.getInstance().injector.getInstance(Logger.class);
    }

    /**
     * Initiate the delete to the Qew Dongle
     *
     * @param content the content whose ID needs to be deleted on the Qew Dongle
     * @param device  the Qew Dongle to send the delete to
     * @return String XML returned from the CSecureOps library
     */
    public synchronized String deleteContent(Content content, StationDevice device, DongleResponse response) {
        // DELETE carries an extra ';', so content id "abc" gives "Delete:;abc" with an empty first
        // field. The parent-id overload fills that field with the device uuid.
        String command = DongleCommand.DELETE.getCommand() + content.id;
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Issue a command to tell the connected dongle to use new ports for streaming and commands.
     *
     * @param cmdPort New port to use for receiving commands.
     * @param strPort New port to use for streaming content.
     * @return True if the command succeeded, false if it didn't.
     */
    public synchronized boolean changeNomadPortsTo(int cmdPort, int strPort, @NotNull StationDevice device, @NotNull DongleResponse response) {
        boolean result = true;
        boolean portHasChanged = false;
        Logger logger = getLogger();

        String commandStr = DongleCommand.SETPORTMAPPING.getCommand();
        // A port of zero or less is left out, and each port is mapped to itself. Example: cmdPort
        // 8000 and strPort 8001 give "SetPortMapping:command,8000,8000;streaming,8001,8001".
        // cmdPort 8000 alone gives no trailing ';'.
        if (cmdPort > 0) {
            commandStr += String.format("command,%d,%d", cmdPort, cmdPort);
            if (strPort > 0) {
                commandStr += ";";
            }
            portHasChanged = true;
        }

        if (strPort > 0) {
            commandStr += String.format("streaming,%d,%d", strPort, strPort);
            portHasChanged = true;
        }

        // When both ports are left out, nothing is sent and the result stays true. Otherwise the
        // result is false when the reply has no xml or no Nck element. A SAXException is logged
        // and also makes the result false.
        if (portHasChanged) {
            sendCommandReturnString(null, commandStr, device, 0, response);

            String msg = null;
            try {
                if (response.xml != null) {
                    msg = XmlParser.parseNck(response.xml);
                }
                if (msg == null) {
                    result = false;
                }
            } catch (SAXException ex) {
                logger.info(TAG + " SAXException", ex);
                result = false;
            }
        } else {
            logger.info(TAG + " Skipping nomad port change.");
        }

        return result;
    }

    public native boolean deleteFile(String p);

    public void SetUpJNI() {
        try {
            System.loadLibrary("javasecureops");
        } catch (Exception e) {
            Log.e("[loadLib]", "Device Communication Manager Unable to initiate JNI", e);
        }
    }

    public String getDownloadItem(ProgramSettings settings, String port, StationDevice device, Content content, String sessionID, DongleResponse response) {
        Logger logger = getLogger();

        try {
            String command = settings.name;
            // content.getFile() is read before the null-device check. A null content therefore
            // throws into the catch and yields the same generic error XML as a null device.
            String fileName = content.getFile().getAbsolutePath();

            if (device == null) {
                return "<Error Type=\"Failed downloading with unknown exception.\" Code=\"00\"/>";
            }

            String deviceURI = device.location.getScheme() + "://" + device.location.getHost() + ":" + port + "/";


            logger.info(TAG + " [getDownloadItem] URI: " + deviceURI + ", command " + command + ", fileName " + fileName);

            boolean cmdResult;
            // setLocalMediaPath and DownloadCommand run under one lock, so a second download on
            // this instance cannot change the native media path between the two calls. This lock
            // is separate from the object monitor, so commands sent through the synchronized
            // methods are not blocked while a download runs.
            synchronized (mDownloadMutex) {
                String reqCmd = getDownloadCommand(content);
                logger.info(TAG + " reqCmd = " + reqCmd);
                logger.info(TAG + " DeviceURI = " + deviceURI);
                logger.info(TAG + " Statid = " + sessionID);
                logger.info(TAG + " FileName = " + fileName);


                setLocalMediaPath(content.getFile().getParent(), response);

                if (DownloadCommand(reqCmd, deviceURI, sessionID, fileName, response)) {
                    cmdResult = true;
                } else {
                    cmdResult = false;
                }
            }
            // Success is the literal "OK"; failure returns the native error message. Callers must
            // tell both apart from the error XML returned above.
            if (cmdResult) {
                return "OK";
            } else {
                return response.errMsg;
            }

        } catch (Exception e) {
            logger.debug(TAG + " Error making JNI/NDK download-item call to CSecureOps: ", e);
            return "<Error Type=\"Failed downloading with unknown exception.\" Code=\"00\"/>";
        }
    }

    /**
     * flag takes a CancelationFlag value.
     */
    private native boolean SendCancel(int flag, final String myStaid_P);

    private native boolean SendCancel(final String myStaid_P);

    private native boolean DownloadCommand(final String reqCommandType_P,
                                           final String deviceUri_P, final String myStatid_P,
                                           final String fileName_P, DongleResponse response);

    private native boolean SendCommand(
            final String httpMethod,
            final String queryType,
            final String deviceUri_P,
            final int flags,
            DongleResponse response);

    public native boolean IsAvailableCancelOngoingDownload();

    public native void SetDownloadLockObject(Object object);

    /**
     * Guarded by its own mutex rather than this object's monitor, so the flag can be read or set
     * while a command holds that monitor.
     */
    public void setStartHttpServerFlag(boolean bFlag) {
        synchronized (mHttpServerMutex) {
            mHttpServerFlag = bFlag;
        }
    }

    public boolean getStartHttpServerFlag() {
        boolean bFlag;
        synchronized (mHttpServerMutex) {
            bFlag = mHttpServerFlag;
        }
        return bFlag;
    }

    public native long initiateDecodeBufferStreaming(String url_P);

    public long getInitiateDecodedBufferStreaming(String url_P) {
        return initiateDecodeBufferStreaming(url_P);
    }

    public native long getLastPWPosition(String url_P);

    public native int getLastProgress();

    public native long Tell(String url_P);

    public native int Seek(String url_P, long new_Pos_P, int mode_P);

    public native long getDownloadingFileSize();

    public native long getFileSize();

    public native long getLastRealSize();

    public native void CloseStreaming();

    private native String GetLastXML();

    public native void StopStreaming();

    /**
     * Returns an empty string, not null, when the native call throws.
     */
    public String getErrorMessage() {
        synchronized (this) {
            Logger logger = getLogger();

            String error = "";
            try {
                error = GetLastErrorMessage();
                logger.info(TAG + " return Error is " + error);
            } catch (Exception e) {
                logger.debug(TAG + " Exception", e);
                error = "";
            }

            return error;
        }
    }

    private native String GetLastErrorMessage();

    /**
     * Central path for dongle commands. It picks the device address from ContentSource, sends
     * through the native SendCommand, and returns response.xml on success or response.errMsg on
     * failure. It returns null when the content source is unavailable or anything throws,
     * including a host with no ':' at all. A null or empty httpMethod becomes POST; every caller
     * in this class passes null.
     */
    @Nullable
    private String sendCommandReturnString(String httpMethod, String commandStr, NamedItem d, int flags, DongleResponse response) {
        String result = null;
        boolean cmdResult = false;
        boolean useWanAccess = false;

        Logger logger = getLogger();
        logger.error(TAG + "Send command:" + commandStr);
        try {
            ContentSource contentSource = QewActivityAction.getInstance().injector.getInstance(ContentSource.class);

            if (contentSource.isAvailable()) {
                String connectionUrl = "";
                // On Wi-Fi the dongle may be reached locally; any other network goes through the remote address
                if (contentSource.getPosition() == IntEnumConstants.FIRST) {
                    switch (contentSource.getStatus()) {
                        case REMOTE_WIFI_ACCESS:
                        case REMOTE_UMTS_ACCESS:
                            String host = d.getTitle();

                            connectionUrl = host.substring(0, host.lastIndexOf(":")) + ":" + d.getThumbnail();
                            useWanAccess = true;
                            break;
                        case NO_NOMAD_OFFLINE:
                        case NO_INTERNET_OFFLINE:
                        case LOCAL_WIFI_ACCESS:
                            host = d.getSubtitle();

                            // Local address: the host from getSubtitle() with its trailing port
                            // swapped for getGenre(), following the same rule as the remote
                            // branch.
                            connectionUrl = host.substring(0, host.lastIndexOf(":")) + ":" + d.getGenre();
                            break;
                        // Any other status leaves connectionUrl empty, and the command is still
                        // sent with it.
                        default:
                            break;
                    }
                } else {
                    String host = d.getTitle();

                    connectionUrl = host.substring(0, host.lastIndexOf(":")) + ":" + d.getThumbnail();
                    useWanAccess = true;
                }

                if (httpMethod == null || httpMethod.length() == 0)
                    httpMethod = HTTP_METHOD;

                logger.error(TAG + " Calling SendCommand(" + httpMethod + ", " + commandStr + ", " + connectionUrl + ", " + flags + ")");
                cmdResult = SendCommand(httpMethod, commandStr, connectionUrl, flags, response);

                if (cmdResult) {
                    result = response.xml;

                    // Only a success over the remote address is recorded as remote access having
                    // worked. Local successes leave that state unchanged.
                    if (useWanAccess) {
                        QewEngineManager.onSendSucceeded();
                        PreferencesManager.setRemoteAccessWorkedBefore(true);
                    }
                } else {
                    result = response.errMsg;
                }

                logger.error(TAG + " sendCommandReturnString() returned: Command: " + commandStr + ", Device addr: " + connectionUrl + ", Success: " + cmdResult + ", Result: " + result);
            }
        } catch (Exception e) {
            logger.error(TAG + "Error[sendCommand] making JNI/NDK call to CSecureOps", e);
        }

        return result;
    }

    /**
     * Static and synchronized on the class, not the instance. It returns the injector's single
     * instance.
     */
    public static synchronized DeviceCommunicationManager getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(DeviceCommunicationManager.class);
    }

    /**
     * Sends a "GetStationInfo" command to the Qew Dongles
     *
     * @param device device to get station info for
     * @return String XML returned from the CSecureOps library
     */
    public synchronized String getStationInfo(NamedItem device, DongleResponse response) {
        String command = DongleCommand.GETSTATIONINFO.getCommand();
        // Station info is sent with flags 2; the other commands that go through
        // sendCommandReturnString use 0.
        return sendCommandReturnString(null, command, device, 2, response);
    }

    public String getPing(NamedItem device, DongleResponse response) {
        synchronized (this) {
            String command = DongleCommand.PING.getCommand();
            String result = null;
            boolean cmdResult;
            Logger logger = getLogger();
            try {
                NetworkManager networkManager = QewActivityAction.getInstance().injector.getInstance(NetworkManager.class);

                if (networkManager.isReady()) {
                    // The local address (getSubtitle() host, getGenre() port) is always used,
                    // whatever the ContentSource status. Nothing is sent, and null is returned,
                    // when the NetworkManager is not ready.
                    String host = device.getSubtitle();
                    String connectionUrl = host.substring(0, host.lastIndexOf(":")) + ":" + device.getGenre();

                    QewSettings.getPollDelay();
                    int pollDelay = 5000;
                    // The timeout is set on the native Ping command before sending and copied into
                    // response, so callers see the value that was used.
                    SetTimeout(command, pollDelay);
                    response.timeout = pollDelay;

                    logger.error(TAG + " Calling SendCommand(" + HTTP_METHOD + ", " + command + ", " + connectionUrl + ", " + 2 + ", " + response.timeout + ")");
                    cmdResult = SendCommand(HTTP_METHOD, command, connectionUrl, 2, response);
                    if (cmdResult) {
                        result = response.xml;
                    } else {
                        result = response.errMsg;
                    }

                    logger.error(TAG + " sendCommandReturnString() returned: Command: " + command + ", Device addr: " + connectionUrl + ", Success: " + cmdResult + ", Result: " + result);
                }
            } catch (Exception e) {
                logger.debug(TAG + "Error[getPing] making JNI/NDK call to CSecureOps", e);
            }
            return result;
        }
    }

    public String getRemotePing(NamedItem device, DongleResponse response) {
        synchronized (this) {
            String command = DongleCommand.PING.getCommand();
            String result = null;
            boolean cmdResult;
            Logger logger = getLogger();
            try {
                NetworkManager networkManager = QewActivityAction.getInstance().injector.getInstance(NetworkManager.class);

                if (networkManager.isReady()) {
                    // The remote address (getTitle() host, getThumbnail() port) is always used. As
                    // in the remote branch of sendCommandReturnString, a success is recorded as
                    // remote access having worked.
                    String host = device.getTitle();
                    String connectionUrl = host.substring(0, host.lastIndexOf(":")) + ":" + device.getThumbnail();

                    logger.error(TAG + " Calling SendCommand(" + HTTP_METHOD + ", " + command + ", " + connectionUrl + ", " + 2 + ")");

                    QewSettings.getWaitTimeout();
                    // This timeout is 15000, three times the 5000 used by the local ping.
                    int qewWaitTimeout = 15000;
                    SetTimeout(command, qewWaitTimeout);
                    response.timeout = qewWaitTimeout;

                    cmdResult = SendCommand(HTTP_METHOD, command, connectionUrl, 2, response);
                    if (cmdResult) {
                        result = response.xml;
                        QewEngineManager.onSendSucceeded();
                        PreferencesManager.setRemoteAccessWorkedBefore(true);
                    } else {
                        result = response.errMsg;
                    }

                    logger.error(TAG + " sendCommandReturnString() returned: Command: " + command + ", Device addr: " + connectionUrl + ", Success: " + cmdResult + ", Result: " + result);
                }
            } catch (Exception e) {
                logger.debug(TAG + "Error[getRemotePing] making JNI/NDK call to CSecureOps", e);
            }
            return result;
        }
    }

    /**
     * True when the device answers with an Nck code of 112, 105 or 101. A null reply means no
     * request was made or the request threw, and gives false. getPing and getRemotePing lock this
     * object again; Java monitors are reentrant, so this does not block.
     */
    public synchronized boolean Ping(NamedItem device, boolean isRemoteCommand, DongleResponse response) {
        Logger logger = getLogger();

        String result;
        if (isRemoteCommand) {
            result = getRemotePing(device, response);
        } else {
            result = getPing(device, response);
        }
        if (result != null) {
            logger.error(TAG + " Ping return xml = " + result);
            boolean pingResult;
            try {
                String nckStr = XmlParser.parseNck(result);
                if (!TextUtils.isEmpty(nckStr)) {
                    // parseInt throws on a non-numeric Nck, which sends the reply to the Error
                    // element fallback in the catch.
                    int nckCode = Integer.parseInt(nckStr);
                    pingResult = nckCode == 112
                            || nckCode == 105
                            || nckCode == 101;
                } else {
                    pingResult = false;
                }
            } catch (Exception e) {
                getLogger().debug(TAG + " Exception: ", e);
                pingResult = false;
                try {
                    String errElement = XmlParser.parseErrorResponse(result);
                    if (!TextUtils.isEmpty(errElement)) {
                        // The Error element arrives as "type,code". Example: "Timeout,105" gives
                        // type "Timeout" and code 105, which counts as reachable. Unlike the Nck
                        // path, 101 is not accepted here.
                        StringTokenizer st = new StringTokenizer(errElement, ",");
                        String errorCode = null;
                        String errorType = null;
                        if (st.hasMoreTokens()) {
                            errorType = st.nextToken();
                        }
                        if (st.hasMoreTokens()) {
                            errorCode = st.nextToken();
                        }
                        getLogger().debug(TAG + " Register() errorCode = " + errorCode);
                        getLogger().debug(TAG + " Register() errorType = " + errorType);
                        // With only one token, errorCode stays null and parseInt throws. The catch
                        // below then leaves pingResult false.
                        int errCode = Integer.parseInt(errorCode);

                        pingResult = errCode == 112 || errCode == 105;
                    }
                } catch (Exception err) {
                    getLogger().debug(TAG + " DeviceManager()" + " Do not return a error." + err.getMessage());
                }
            }
            return pingResult;
        }
        return false;
    }

    /**
     * Obtain the firmware version through the station info of a device.
     *
     * @param device device to retrieve information for
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String getFirmwareVersion(NamedItem device) {
        // Returns the whole station info XML, so the caller must extract the version. The response
        // object is local, so the caller cannot see native error details.
        DongleResponse response = new DongleResponse();
        return getStationInfo(device, response);
    }

    /**
     * Sends a "getcontentlist" command to the Qew Dongles
     *
     * @param device The Qew Dongle to get the content list from.
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String getContentList(NamedItem device, DongleResponse response) {
        String command = DongleCommand.CONTENTLIST.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Sends a "getcontentTypeFilter" command to the Qew Dongles
     *
     * @param device The Qew Dongle to get the Content Type Filter from.
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String getContentTypeFilter(StationDevice device, DongleResponse response) {
        String command = DongleCommand.GETCONTENTTYPEFILTER.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Sends a "GetSeriesTitleFilter" command to the Qew Dongles
     *
     * @param device The Qew Dongle to get the Series Title Filter from.
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String getSeriesTitleFilter(NamedItem device, DongleResponse response) {
        String command = DongleCommand.GETSERIESTITLEFILTER.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Sends a "GetContentTitleFilter" command to the Qew Dongles
     *
     * @param device The Qew Dongle to get the Content Title Filter from.
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String getContentTitleFilter(StationDevice device, DongleResponse response) {
        String command = DongleCommand.GETCONTENTTITLEFILTER.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Sends a "GetContentIdFilter" command to the Qew Dongles
     *
     * @param device The Qew Dongle to get the Content ID Filter from.
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String getContentIdFilter(NamedItem device, DongleResponse response) {
        String command = DongleCommand.GETCONTENTIDFILTER.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Sends a "GetTranscodingFormatFilter" command to the Qew Dongles
     *
     * @param device The Qew Dongle to get the Transcoding Formats Filter from.
     * @return XML String returned from the CSecureOps library
     */
    public String getTranscodingFormatFilter(StationDevice device, DongleResponse response) {
        String command = DongleCommand.GETTRANSCODINGFORMATFILTER.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Sends a "GetCurrentTask" command to the Qew Dongles
     *
     * @param device The Qew Dongle to get the Current Task from.
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String getCurrentTask(NamedItem device, DongleResponse response) {
        String command = DongleCommand.GETCURRENTTASK.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Sends a "SkipCurrentTxJob" command to the Qew Dongles
     *
     * @param device The Qew Dongle whose current job is skipped.
     * @param reason The reason for calling the skip Tx
     * @return XML String returned from the CSecureOps library
     */
    public String skipCurrentTxJob(String reason, StationDevice device, DongleResponse response) {
        return sendCommandReturnString(null, DongleCommand.SKIPCURRENTTXJOB.getCommand() + reason, device, 0, response);
    }

    /**
     * Sends a "GetCurrentJobs" command to the Qew Dongles
     *
     * @param device The Qew Dongle to get the Current Job from.
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String getCurrentJobs(StationDevice device, DongleResponse response) {
        String command = DongleCommand.GETCURRENTJOB.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Sends a "GetBlackList" command to the Qew Dongles
     *
     * @param device The Qew Dongle to get the Black List from.
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String getBlackList(NamedItem device, DongleResponse response) {
        String command = DongleCommand.GETBLACKLIST.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Cancel the current download
     *
     * @param content the content whose download needs to be canceled
     * @param device  the Qew Dongle station info for the dongle being used to download the passed in
     *                content. This a {@link StationDevice}.
     * @return true if the download was successfully canceled
     */
    public synchronized boolean cancelDownload(Content content, StationDevice device) {
        getLogger().error(TAG + "Cancel downloading task");
        return SendCancel(CancelationFlag.CANCELATION_ON, "");
    }

    /**
     * Pause the current download
     *
     * @param content the content whose download needs to be paused
     * @param device  the Qew Dongle station info for the dongle being used to download the passed in
     *                content. This a {@link StationDevice}.
     * @return true if the download was successfully paused
     */
    public synchronized boolean pauseDownload(Content content, StationDevice device) {
        String parentId = content.parentId;
        // Pauses only when the content's parent is known to AllContentManager. Otherwise it
        // returns false without calling the native layer.
        if (AllContentManager.getInstance().findMediaById(parentId) != null) {
            getLogger().error(TAG + "pause downloading task");
            return SendCancel(CancelationFlag.PAUSE_ON, "");
        }
        return false;
    }

    /**
     * Sends a "Register" command to the Qew Dongle
     *
     * @param deviceInfo the Qew Dongle STAD info for the dongle being used
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String Register(StationDevice deviceInfo, DongleResponse response) {
        String command = DongleCommand.REGISTER.getCommand();
        return sendCommandReturnString(null, command, deviceInfo, 0, response);
    }

    /**
     * Initiate the delete to the Qew Dongle
     *
     * @param parentId the Parent ID of the content to delete
     * @param device   the Qew Dongle STAD info for the device whose content needs to be deleted
     * @return String XML returned from the CSecureOps library
     */
    public synchronized String deleteContent(String parentId, StationDevice device, DongleResponse response) {
        // Example: uuid "U1" and parentId "P7" give "Delete:U1;P7".
        String command = DongleCommand.DELETECONTENT.getCommand() + device.uuid + ";" + parentId;
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Set the series title filter on the Qew Dongle.
     *
     * @param seriesTitles a list of the series titles to set
     * @param device       the device info being used. This an active {@link StationDevice}
     * @return XML String returned from the CSecureOps library
     */
    public String setSeriesTitleFilter(List<String> seriesTitles, NamedItem device, DongleResponse response) {
        synchronized (this) {
            // Titles are separated by ';' in the command, so a title must not itself contain ';'
            // if it is to stay one entry.
            String seriesTitlesString = StringUtils.join(seriesTitles, ";");
            String command = DongleCommand.SETSERIESTITLEFILTER.getCommand() + seriesTitlesString;
            return sendCommandReturnString(null, command, device, 0, response);
        }
    }

    /**
     * Set the content ID filter on the Qew Dongle.
     *
     * @param ids    a list of the ContentIds to set
     * @param device the device info being used. This an active {@link StationDevice}
     * @return XML String returned from the CSecureOps library
     */
    public String setContentIdFilter(List<String> ids, NamedItem device, DongleResponse response) {
        synchronized (this) {
            // Ids use the same ';' separation as series titles, so an id must not contain ';'.
            String seriesIdsString = StringUtils.join(ids, ";");
            String command = DongleCommand.SETCONTENTIDFILTER.getCommand() + seriesIdsString;
            return sendCommandReturnString(null, command, device, 0, response);
        }
    }


    /**
     * Add a content the white list of a given Qew Dongle.
     *
     * @param contentId the Id of the content to be white listed
     * @param device    the Qew Dongle station info for the dongle being used. This an active qew
     *                  dongle {@link StationDevice}.
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String whiteListContent(String contentId, NamedItem device, DongleResponse response) {
        String command = DongleCommand.WHITELISTCONTENT.getCommand() + contentId;
        return sendCommandReturnString(null, command, device, 0, response);
    }

    private String getDownloadCommand(Content content) {
        return constructDownloadCommand(content);
    }

    /**
     * Returns the internal download response.
     *
     * @param content  the content whose download command is needed
     * @param device   the Qew Dongle station info for the dongle being used to download the content.
     * @return the internal download response XML
     */
    public synchronized String sendDownloadCommand(Content content, NamedItem device, DongleResponse response) {
        return DongleCommand.INTERNAL_DOWNLOAD_RESP.getCommand();
    }

    /**
     * Sends a "getStbConfig" command to the Qew Dongles.
     *
     * @param device   the Qew Dongle STAD info for the dongle whose STB config is to be obtained
     * @return XML String returned from the CSecureOps library
     */
    public String getStbEnabled(StationDevice device, DongleResponse response) {
        String command = DongleCommand.GETSTBCONFIG.getCommand();
        return sendCommandReturnString(null, command, device, 0, response);
    }

    /**
     * Send a "setStbConfig" command to the Qew Dongles
     *
     * @param stbId        the STB ID of the station info you are changing
     * @param stbIsEnabled is the STB ID enabled or not
     * @param device       station info for the Qew Dongle to set the Stb Config of.
     * @return XML String returned from the CSecureOps library
     */
    public String setStbEnabled(String stbId, boolean stbIsEnabled, StationDevice device, DongleResponse response) {
        synchronized (this) {
            // %s prints the boolean as "true" or "false". Example: stbId "5", enabled, gives
            // <Settings><STB id="5" enabled="true"/></Settings>.
            String innerXmlString = String.format("<Settings><STB id=\"%s\" enabled=\"%s\"/></Settings>", stbId, stbIsEnabled);
            String command = DongleCommand.SETSTBCONFIG.getCommand() + innerXmlString;
            return sendCommandReturnString(null, command, device, 0, response);
        }
    }

    /**
     * Construct the download command to send to the Qew Dongle.
     *
     * @param content The content that you need a download command for.
     * @return string of the command to use
     */
    private synchronized String constructDownloadCommand(Content content) {
        // Fields are joined with ';'. Example: parentId "P7", sourceId "S2" and extension "ts"
        // give "Download:P7;S2;ts".
        String commandString = DongleCommand.DOWNLOAD.getCommand() + content.parentId + ";" + content.sourceId + ";" + content.extension;

        getLogger().error("[DeviceCommunication]", "constructDownloadCommand(), " + commandString);
        return commandString;
    }

    /**
     * Send the command to request the status of the Qew Dongles.
     *
     * @param device   the qew dongle station info
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String sendDongleCommandGetStatus(NamedItem device, DongleResponse response) {
        return sendCommandReturnString(null, DongleCommand.GETSTATUS.getCommand(), device, 0, response);
    }

    /**
     * Send the command to reboot a Qew Dongle.
     *
     * @param device   the Qew Dongle STAD info
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String sendDongleCommandReboot(StationDevice device, DongleResponse response) {
        return sendCommandReturnString(null, DongleCommand.REBOOT.getCommand(), device, 0, response);
    }

    /**
     * Formats the usb drive so all the files are deleted.
     *
     * @param stationDevice station to erase USB drive from
     * @return response from server
     */
    public synchronized String sendDongleCommandFormatStorage(NamedItem stationDevice, String format, String drive, String options, DongleResponse response) {
        // The template takes its arguments in the order options, format, drive, which is not the
        // parameter order. Example: format "fat32", drive "sda" and options "q" give
        // "FormatDrive:q;fat32;sda".
        String cmdWithArgsFormatted = String.format(DongleCommand.FORMATUSBDRIVE.getCommand(), options, format, drive);

        return sendCommandReturnString(null, cmdWithArgsFormatted, stationDevice, 0, response);
    }

    /**
     * Send a command to the Qew Dongle asking for the log.
     *
     * @param device   Qew Dongle station info
     * @return XML String returned from the CSecureOps library
     */
    public synchronized String sendDongleCommandSendLog(StationDevice device, DongleResponse response) {
        return sendCommandReturnString(null, DongleCommand.SENDLOG.getCommand(), device, 0, response);
    }

    private native String TestStrRef(String strRef);

    public void TestRef(String url) {
        TestStrRef(url);
    }

    public String getStreamingUri(NamedItem device, String mediaId, String quality, DongleResponse response)  {
        // Three fixed zero fields follow the quality. Example: mediaId "M1" and quality "HD" give
        // "Stream:M1;HD;0;0;0".
        String formatDownloadSpeed = ";0;0;0";
        String commandStr = DongleCommand.STREAM.getCommand() + mediaId + ";" + quality + formatDownloadSpeed;

        return sendCommandReturnString(null, commandStr, device, 0, response);
    }

    public void setUpDebugger(String remoteHost, String remotePort) {
        SetLogLevel(activation.kind);
        SetDebugger(remoteHost, remotePort);
    }

    public native void SetDebugger(String remoteHost, String remotePort);

    public native String SendErrorReport(String fileLog);

    public enum JEnumDiscoveryMode {
        Auto,
        InHome,
        OutOfHome,
        None
    }

    public native DiscoveryStatusHolder getCurrentTranscoderStatus(DongleResponse JniDongleResponse);

    public native void setStatus(DiscoveryStatusHolder discoveryStstusHolder, int status);

    public native void setProximity(int proximity);

    public native Object[] getTranscoderSwitchList(DongleResponse JniDongleResponse);

    public native TranscoderInfo getCurrentTranscoder(DongleResponse JniDongleResponse);

    public native void initCurrentTranscoder(TranscoderInfo transcoderInfoHolder, DongleResponse JniDongleResponse);

    public native void setTranscoderDiscoveryMode(JEnumDiscoveryMode discoveryMode, DongleResponse JniDongleResponse);

    public native void addDiscoveryStatusListener(DiscoveryStatusHolder discoveryStstusHolder, DongleResponse JniDongleResponse);

    public native void removeDiscoveryStatusListener(DiscoveryStatusHolder discoveryStstusHolder, DongleResponse JniDongleResponse);

    public native void networkConfigurationChanged(NetworkInterfaceConfiguration[] interfaceConfs, DongleResponse JniDongleResponse);

    public native SwitchTranscoderResult switchTranscoder(TranscoderInfo transcoderInfoHolder, DongleResponse JniDongleResponse);

    public String updateDownloadedContentList(HashMap<String, String> downloadedContentHashMap) {
        return setLocalContentTable(downloadedContentHashMap);
    }

    public native String setLocalContentTable(HashMap<String, String> downloadedContentHashMap);

    public native void setLocalMediaPath(String path, DongleResponse JniDongleResponse);

    public native void renameLocalMediaInfoKey(String oldKey, String newKey, DongleResponse JniDongleResponse);

    /**
     * Commands sent to the Qew Dongle.
     */
    enum DongleCommand {

        /**
         * Most values are prefixes, with arguments appended after the ':'. FORMATUSBDRIVE is a
         * String.format template. INTERNAL_DOWNLOAD_RESP is not sent; sendDownloadCommand returns
         * it whole.
         */
        DELETE("Delete:;"),
        GETSTATIONINFO("GetStationInfo:"),
        SETPORTMAPPING("SetPortMapping:"),
        CONTENTLIST("ContentList:"),
        GETCONTENTTYPEFILTER("GetContentTypeFilter:"),
        GETSERIESTITLEFILTER("GetSeriesTitleFilter:"),
        GETCONTENTTITLEFILTER("GetContentTitleFilter:"),
        GETCONTENTIDFILTER("GetContentIdFilter:"),
        GETTRANSCODINGFORMATFILTER("GetTranscodingFormatFilter:"),
        GETCURRENTTASK("GetCurrentTask:"),
        GETCURRENTJOB("GetCurrentJob:"),
        GETBLACKLIST("GetBlackList:"),
        SKIPCURRENTTXJOB("SkipCurrentTxJob:"),
        REGISTER("Register:"),
        DELETECONTENT("Delete:"),
        SETSERIESTITLEFILTER("SetSeriesTitleFilter:"),
        SETCONTENTIDFILTER("SetContentIdFilter:"),
        WHITELISTCONTENT("WhiteListContent:"),
        INTERNAL_DOWNLOAD_RESP("<QewStation UUID=\"61df3ca7-8bc0-1004-8a7e-00221b000318\" referenceNum=\"806\"> <Download path=\"GetContent/9OqsTIWCYF4=\"/> <DTCP port=\"8080\"/> <DRM license=\"DRM_LICENSE_PLACEHOLDER\"/> </QewStation>"),
        GETSTBCONFIG("GetStbConfig:"),
        SETSTBCONFIG("SetStbConfig:"),
        DOWNLOAD("Download:"),
        GETSTATUS("GetStatus:"),
        REBOOT("Reboot:"),
        SENDLOG("SendLog:"),
        STREAM("Stream:"),
        FORMATUSBDRIVE("FormatDrive:%s;%s;%s"),
        PING("Ping:");

        private String mCommand;

        DongleCommand(String command) {
            this.mCommand = command;
        }

        public final String getCommand() {
            return this.mCommand;
        }
    }

    /**
     * Values for the flag argument of SendCancel. This class sends CANCELATION_ON to cancel and
     * PAUSE_ON to pause.
     */
    static class CancelationFlag {
        public static final int CANCELATION_OFF = 0;
        public static final int CANCELATION_ON = 1;
        public static final int PAUSE_ON = 2;
        public static final int CANCELATION_ON_CHUNK = 3;

        private CancelationFlag() {}
    }

    private native void setSHEFCredentials(String username, String password, DongleResponse response);

    public native boolean Log(String componentName, int StatusOfComponent, String InfoText);

    public native boolean SetLogLevel(int componentLevel);

    public native boolean InitSecurOpsParams(String UUID, String ActivationCode, String MACAddress, String DeviceMake, String DeviceModel, String DeviceVersion);

    public native boolean getAspectRatio(byte[] buf_in, AspectRatio aspectRatio, boolean zero);

    public native long GetTimeDateStamp(String filePath, DongleResponse dongleResponse);

    public native String getMacAddress();

    private native TranscoderAllStatus getTranscodeAllState(DongleResponse dongleResponse);

    private native void setTranscodeAllState(TranscoderAllStatus status, DongleResponse dongleResponse);

    public native void factoryReset();

    public native void SetTimeout(String command, int timeout);

    /**
     * Consecutive codes 1 to 4, not bit flags. 3 equals 1 | 2, so the codes cannot be combined.
     */
    public static class NSErrCodes {
        public static final int NS_RESPONSE_ERR = 0x00000001;
        public static final int NS_SYS_TIME_ERR = 0x00000002;
        public static final int NS_RESPONSE_XML_EMPTY_ERR = 0x00000003;
        public static final int NS_CONTINGENCY_PLAN_ERR = 0x00000004;
    }

    /**
     * Each non-default value is a distinct bit, so values can be OR-ed together. USE_DEFAULT is 0
     * and adds nothing to a combination.
     */
    static class SecureOpsFlags {

        public static final int USE_DEFAULT = 0x00;
        public static final int USE_NO_SSL = 0x01;
        public static final int USE_DEFAULT_AUTH_SSL = 0x02;
        public static final int USE_SSL = 0x04;
        public static final int USE_SSL_DONGLE_AUTHENTICATION = 0x08;
        public static final int USE_SSL_MUTUAL_AUTHENTICATION = 0x10;
        public static final int USE_DTCP = 0x20;

        private SecureOpsFlags() {}
    }
}
