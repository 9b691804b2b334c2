/*
 * Sets up and tears down a local proxy for recorded and live streams from a device, and reports
 * the outcome as a StreamingResult. createTrack (recordings) and getTrack (live channels) both ask
 * the device for a stream, pass the reply to handleUriResponse, wait for any previous
 * StreamingServerThread to stop, then bind a fresh server thread to baseUri and sessionKey and
 * start the keep-alive thread. Errors also go out as broadcast intents, and the last code is kept
 * in errorCode. stop, reset and forceStopServer hand teardown to background tasks, guarded by
 * streamingActive. The remaining methods read state off the server thread or forward events to
 * every registered listener.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.playback.streaming.StreamingServerThread;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xml.sax.SAXException;

@Singleton
public class StreamingController extends MediaStreamNotifier implements PlayerControls {
    /**
     * Start offset in milliseconds, taken from the bookmark in the device XML; reset to 0 on each
     * successful URI reply.
     */
    private int seekPositionMs;
    /**
     * Playlist path from the XML with "?sk=" and the session key appended; getCurrentState adds it
     * to the local proxy address.
     */
    private String playlistPath;

    /**
     * Shared by every instance; startKeepAlive creates it only while it is null, and endKeepAlive
     * sets it back to null.
     */
    static KeepAliveThread keepAliveThread = null;

    // Last XML returned by get(Live)StreamingUri.
    static String lastXmlResponse = "";

    /**
     * Recording being prepared, set by doPreparePlayback; the "110" error path in
     * handleUriResponse reads its content ID.
     */
    private Media media;
    /**
     * Random key made for each successful URI reply; it is added to playlistPath and set as the
     * server thread's uriPrefix so both carry the same "?sk=" value.
     */
    String sessionKey;

    /**
     * Current proxy thread; it is null until the first prepare, and getters that read it fall back
     * to default values then.
     */
    StreamingServerThread serverThread;
    /**
     * Kept here so server thread instances created after it was set still get the listener (see
     * the prepare paths and setProgressCallback).
     */
    ByteCountListener playbackCallback;
    /**
     * -1 means not yet read; doPreparePlayback fills it once from the runtime and reuses it
     * afterwards.
     */
    private int cpuCount = -1;

    boolean paused = false;

    // The base URI of the current streaming session (without a session key).
    String baseUri;

    /**
     * Hands out increasing numbers to each doPreparePlayback call; the number is checked against
     * activeSessions after the slow device request returns.
     */
    private static final AtomicInteger sessionCounter = new AtomicInteger(0);
    /**
     * Bounded list of session numbers, at most 20, read and changed only while holding
     * sessionLock.
     */
    private static final LinkedList<Integer> activeSessions = new LinkedList<>();
    /**
     * Guards activeSessions, which both the static releaseSession and instance methods reach.
     */
    private static final Object sessionLock = new Object();

    Logger logger4;
    /**
     * Set by doPreparePlayback; stop and reset clear it before queuing their task, so a second
     * call returns early and queues nothing more.
     */
    boolean streamingActive = false;

    /**
     * Read only by decodeString, which builds intent action strings from slices of it; the action
     * for each error case depends on these exact values and the offsets passed in.
     */
    private final static byte[] ENCODED_BYTES =
            {116, -88, 55, 6, 15, 1, -60, 66, 5, 6, -10, 5, -3, -48, 70, -9, 21, -70, 58, 12, -4, 5, 8, -6, -52, 62, 8, 9, -12, 12, 9, -67, 36, 34, -6, -15, 36, 1, -10, -1, 15, -41, 54, -48, 22, 24, 7, -5, 15, 1, -60, 66, 5, 6, -10, 5, -3, -48, 70, -9, 21, -70, 58, 12, -4, 5, 8, -6, -52, 62, 8, 9, -12, 12, 9, -67, 24, 33, 16, 3, 4, 8, -31, 22, -1, 5, 8, -23, 36, 1, -9, 6, 15, 1, -60, 66, 5, 6, -10, 5, -3, -48, 70, -9, 21, -70, 58, 12, -4, 5, 8, -6, -52, 62, 8, 9, -12, 12, 9, -67, 41, 30, 3, -42, 54, 1, 9, -34, 30, -25, 36, 1, -10, -1, 15, 15, 1, -60, 66, 5, 6, -10, 5, -3, -48, 70, -9, 21, -70, 58, 12, -4, 5, 8, -6, -52, 62, 8, 9, -12, 12, 9, -67, 24, 47, 2, 9, -12, 12, 9, -45, 36, 10, -4, 18, -12, 2};
    /**
     * Same NetworkManager2 instance passed to the superclass, kept here for network mode checks
     * and device pings.
     */
    final NetworkManager2 streamingConditions;

    private int retryCount = 0;

    /**
     * Last error code as a decimal string; "" until the first URI reply or failure, and readable
     * by other classes in this package through the field.
     */
    private String errorCode = "";

    @Inject
    public StreamingController(NetworkManager2 networkManager2, Logger logger) {
        // The same manager and logger serve the superclass and the fields below.
        super(networkManager2, logger);
        streamingConditions = networkManager2;
        logger4 = logger;
    }

    /**
     * Records session 0 in activeSessions unless it is already there, dropping the oldest entry
     * first when the list already holds 20, so the list never grows past 20 and holds no
     * duplicates.
     */
    static void releaseSession() {
        synchronized (sessionLock) {
            int session = 0;
            if (!activeSessions.contains(session)) {
                if (activeSessions.size() >= 20) {
                    // Only remember the last 20 sessions:  clean up the first one if we already track that many
                    activeSessions.remove();
                }
                activeSessions.add(session);
            }
        }
    }

    @Override
    public final StreamingResult createTrack(MediaItemInfo3 mediaItem) {
        // Kept as the result if doPreparePlayback throws before assigning, for example when the
        // cast to Media fails.
        StreamingResult res = StreamingResult.ERROR_STREAMING_UNKNOWN_ERROR;
        try {
            res = doPreparePlayback(mediaItem);
            // On any failure the playback-ended flag is cleared and the server stop is queued;
            // releaseSession then runs a second time in the finally block, which adds nothing new
            // because it skips numbers already in the list.
            if (res != StreamingResult.OK) {
                ended = false;
                releaseSession();
                forceStopServer();
            }
        } finally {
            releaseSession();
        }
        return res;
    }

    // This function is called to initialize file streaming
    private StreamingResult doPreparePlayback(MediaItemInfo3 mediaItem) {
        // Runs the whole prepare sequence on the calling thread: device request (with a 60000
        // timeout), session check, reply parsing, wait for the old stream to stop, then a new
        // server thread. Any exception inside the try gives ERROR_DVR_TOO_BUSY_TO_STREAM and a
        // broadcast. The cast to Media sits outside the try, so a wrong item type throws out to
        // createTrack.
        logger4.error("StreamingControllerWaiting on closing the previous preapre ...");

        // Drawn before the blocking device request so the number identifies this call even if
        // another prepare starts meanwhile.
        int session = sessionCounter.getAndIncrement();
        // Set first so that forceStopServer, called by createTrack after a failure, finds the
        // session active and queues its stop task.
        streamingActive = true;
        ready = false;

        media = (Media) mediaItem;

        final String videoResolution;
        try {
            logger4.error("StreamingControllerpreparePlayback:  initializing streaming for media ID " + media.getId());
            if (cpuCount < 0) cpuCount = Runtime.getRuntime().availableProcessors();
            String resolution2 = "640x480";
            // Resolution rule: 640x480 unless there is only one CPU or the app streams over a
            // remote Wi-Fi or mobile link with streaming enabled; for example, four CPUs on remote
            // Wi-Fi still give 320x240.
            if (cpuCount < 2) {
                resolution2 = "320x240";
            }
            final NetworkAccessMode networkAccess = streamingConditions.networkAccess;
            if (FeaturesConfiguration.isStreamingEnabled() && (NetworkAccessMode.REMOTE_WIFI_ACCESS == networkAccess || NetworkAccessMode.REMOTE_UMTS_ACCESS == networkAccess)) {
                resolution2 = "320x240";
            }
            videoResolution = resolution2;
            logger4.error("StreamingControllerpreparePlayback:  choosing video resolution " + videoResolution + " for " + cpuCount + " CPU(s) with network " + networkAccess.name());
            final DongleResponse response = new DongleResponse();
            response.timeout = 60000;
            final DeviceManager dc = QewActivityAction.getInstance().injector.getInstance(DeviceManager.class);
            DeviceCommunicationManager.getInstance().getStreamingUri(dc.currentDevice, media.getId(), videoResolution, response);

            synchronized (sessionLock) {
                // A number found in activeSessions means the session was released while the
                // request was pending, so the reply is dropped instead of replacing the current
                // stream state.
                if (activeSessions.contains(session)) {
                    logger4.warn("StreamingController preparePlayback:  ending after getStreamingUri() because session " + session + " is no longer active");
                    return StreamingResult.ERROR_STREAMING_SESSION_DEACTIVATE;
                }

            }

            // Fills sessionKey, baseUri and playlistPath on success; a failure has already been
            // broadcast there, so it is only returned here.
            final StreamingResult handleRes = handleUriResponse(response);
            if(handleRes != StreamingResult.OK) {
                return handleRes;
            }

           // Blocks the calling thread, retrying once a second, until the old stream reports it
           // has stopped; each pass drops the pending request and asks the server to stop again,
           // and temp only counts passes for the log.
           serverThread = StreamingServerThread.getInstance(baseUri, dc);
            // Wait until the previous stream has been stopped before starting a new one.
            if (!serverThread.isPrevStreamingStop2()) {
                int temp = 0;
                while (!serverThread.isPrevStreamingStop2()) {
                    logger4.error("StreamingControllerWait for previous streaming stop...." + temp);
                    temp++;
                    serverThread.clearOutstandingRequest();
                    serverThread.stopServer2();
                    Thread.sleep(1000);
                }
            }

            // The instance is cleared and fetched again after the stop wait, and only this second
            // instance gets the session key prefix, the progress listener and the keep-alive.
            StreamingServerThread.clearInstance();
            serverThread = StreamingServerThread.getInstance(baseUri, dc);
            serverThread.uriPrefix = "?sk=" + sessionKey;
            serverThread.segmentStats = playbackCallback;
            startKeepAlive();



        } catch (Exception e) {
            logger4.error("StreamingControllerinitPlayback:  caught exception for media ID " + media.getId(), e);
            // Same action string as the generic busy case in handleUriResponse.
            Intent intent = new Intent(decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 87), (byte) ENCODED_BYTES[5]).intern());
            BroadcastSender.getInstance().broadcast(intent, intent.getAction());
            return StreamingResult.ERROR_DVR_TOO_BUSY_TO_STREAM;
        }

        return StreamingResult.OK;
    }

    // Reads the streaming URI and session details from the dongle response and broadcasts an error if there is none.
    private StreamingResult handleUriResponse(final DongleResponse response) {

        // Stays OK only on the path where both URL parts are parsed, or where no error can be
        // found to report.
        StreamingResult result = StreamingResult.OK;


        final DeviceManager dc = QewActivityAction.getInstance().injector.getInstance(DeviceManager.class);

        // Set before any branching, so even a successful reply overwrites the previous error code
        // with "0".
        errorCode = response.errCode + "";
        if (response.errCode != 0) {
            logger4.debug("StreamingController handleResponseUriRequest:  getStreamingUri returned errCode " + response.errCode + ", errCodeEx " + response.errCodeEx + ", errMsg '" + response.errMsg + "'");

            final Intent intent = new Intent();

            // An unreachable device takes priority over the specific error codes; for example,
            // errCode 131 with a failed ping reports ERROR_CANNOT_REACH_GENIEGO, not a DRM
            // failure.
            if (!streamingConditions.pingDongle(dc.currentDevice)) {

                intent.setAction((decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 43), (byte) ENCODED_BYTES[165]).intern()));
                result = StreamingResult.ERROR_CANNOT_REACH_GENIEGO;

            } else if (response.errCode == 131) {
                intent.setAction("com.syvovex.qew.engine.intent.DRMFailure");
                result = StreamingResult.ERROR_DRM_FAILURE;
            } else if (response.errCode == 65534) {

                intent.setAction(decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 87), (byte) ENCODED_BYTES[5]).intern());
                result = StreamingResult.ERROR_STREAMING_STB_CANNOT_BE_FOUND;
            } else if (response.errCode == 65533) {
                intent.setAction(decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 87), (byte) ENCODED_BYTES[5]).intern());
                result = StreamingResult.ERROR_STREAMING_STB_IS_NOT_READY;
            } else {
                intent.setAction(decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 87), (byte) ENCODED_BYTES[5]).intern());
                result = StreamingResult.ERROR_DVR_TOO_BUSY_TO_STREAM;
            }

            BroadcastSender.getInstance().broadcast(intent, intent.getAction());
            return result;

        } else {

            // Made on each successful reply: 130 random bits as a base-32 string, at most 26
            // characters, since 32 to the 26th power equals 2 to the 130th.
            SecureRandom random = new SecureRandom();
            sessionKey = new BigInteger(130, random).toString(32);
            // Cleared so values from an earlier session cannot pass the non-null check below when
            // this reply has no usable XML.
            baseUri = null;
            playlistPath = null;

            // Local code from the XML; it shadows the field and is copied there only in the error
            // branch below.
            String errorCode = null;

            logger4.debug("StreamingController handleResponseUriRequest:  get(Live)StreamingUri returned errCode " + response.errCode + ", errCodeEx " + response.errCodeEx + ", errMsg '" + response.errMsg + "', xml= " + response.xml);
            if (!TextUtils.isEmpty(response.xml)) {
                try {
                    lastXmlResponse = response.xml;
                    seekPositionMs = 0;
                    // Filled by the parser by position: 0 port, 1 playlist path, 2 bookmark in
                    // seconds, 3 recording-in-progress flag, 4 error code.
                    String[] attrs = new String[6];
                    if (XmlParser.parseSessionInfo(response.xml, attrs)) {
                        if ((attrs[0] != null) && (attrs[1] != null)) {
                            // attrs[0] is the port number, attrs[1] the playlist path.
                            if (FeaturesConfiguration.isStreamingEnabled() && (streamingConditions.networkAccess == NetworkAccessMode.REMOTE_WIFI_ACCESS ||
                                    streamingConditions.networkAccess == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
                                // Remote access connects to the device's own host; otherwise the
                                // host comes from QewEngineManager.getSubtitle().
                                baseUri = "http://" + dc.currentDevice.host + ":" + attrs[0];
                            } else {
                                baseUri = "http://" + QewEngineManager.getInstance().getSubtitle() + ":" + attrs[0];
                            }
                            playlistPath = attrs[1] + "?sk=" + sessionKey;
                        }
                        logger4.error("StreamingController UriAddress = " + baseUri);
                        if (attrs[2] != null) {
                            try {
                                // The bookmark is in whole seconds; "90" becomes 90000 ms, and a
                                // non-numeric value leaves the position at 0.
                                seekPositionMs = Integer.valueOf(attrs[2]) * 1000;
                                logger4.error("StreamingController handleResponseUriRequest:  set initial seek position to " + seekPositionMs + " milliseconds");
                            } catch (Exception e) {
                                logger4.error("StreamingController handleResponseUriRequest:  Cannot parse bookmark as Integer:  '" + attrs[2] + "'", e);
                                seekPositionMs = 0;
                            }
                        }
                        if (attrs[3] != null) {
                            try {
                                // Only a case-insensitive "true" sets ready; null is skipped by
                                // the outer check and anything else gives false.
                                ready = !(TextUtils.isEmpty(attrs[3]))
                                        && (attrs[3].equalsIgnoreCase("true"));
                                logger4.error("StreamingController handleResponseUriRequest:  Is it recording in progress streaming? " + ready);
                            } catch (Exception e) {
                                logger4.error("StreamingController handleResponseUriRequest:  Cannot parse recording-in-progress tag  '" + attrs[3] + "'", e);
                                seekPositionMs = 0;
                            }
                        }
                        errorCode = attrs[4];
                    }
                } catch (SAXException e) {
                    // Clearing both parts sends a malformed reply into the error handling below;
                    // exceptions other than SAXException go up to the caller's catch.
                    logger4.error("StreamingController handleResponseUriRequest:  caught exception", e);
                    baseUri = null;
                    playlistPath = null;
                }
            }

            // Success needs both the host and port part and the playlist part; the bookmark and
            // flag are optional.
            if ((baseUri != null) && (playlistPath != null)) {
                return result;
            }

            logger4.debug("StreamingController handleResponseUriRequest:  NULL vplaylist URI");
            Intent intent = null;
            // As in the non-zero branch, a failed ping wins over any error code found in the XML.
            if (!streamingConditions.pingDongle(dc.currentDevice)) {

                intent = new Intent(decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 43), (byte) ENCODED_BYTES[165]).intern());
                result = StreamingResult.ERROR_CANNOT_REACH_GENIEGO;
            } else if (errorCode != null) {
                this.errorCode = errorCode;
                intent = new Intent();
                if (("65534").equals(errorCode)) {
                    intent.setAction((decodeString((byte) (ENCODED_BYTES[5] - 1), (short) (ENCODED_BYTES[39]), (byte) ENCODED_BYTES[165]).intern()));
                    result = StreamingResult.ERROR_ONE_STREAM_AT_A_TIME;
                } else if (("110").equals(errorCode)) {
                    // Defaults to true, so a missing content ID or one not in the parsed config
                    // counts as hidden and reports the content as gone.
                    boolean isHidden = true;
                    String contentId = media.getContentId();
                    if (contentId != null) {
                        HashMap<String, ContentListEntry> contentList = new HashMap<String, ContentListEntry>();
                        DvrPlaylistManager.getInstance().parseConfig(contentList);
                        if (contentList.containsKey(contentId)) {
                            ContentListEntry selectedItem = contentList.get(contentId);
                            isHidden = selectedItem.isHidden;
                        }
                    }
                    if (isHidden) {
                        intent.setAction((decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 130), (byte) (ENCODED_BYTES[5] - 1)).intern()));
                        result = StreamingResult.ERROR_STREAMING_CONTENT_NO_EXISTING;
                    } else {
                        intent.setAction((decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 87), (byte) ENCODED_BYTES[5]).intern()));
                        result = StreamingResult.ERROR_DVR_TOO_BUSY_TO_STREAM;
                    }
                } else {
                    intent.setAction((decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 87), (byte) ENCODED_BYTES[5]).intern()));
                    result = StreamingResult.ERROR_DVR_TOO_BUSY_TO_STREAM;
                }
            }

            // No intent exists when the ping succeeds but the XML gave no error code, so nothing
            // is broadcast in that case.
            if (intent != null) {
                BroadcastSender.getInstance().broadcast(intent, intent.getAction());
            }
            return result;
        }
    }

    @Override
    public final boolean isPlaying() {
        // Returns the recording-in-progress flag set from the XML reply, or whatever the
        // superclass left in ready.
        return ready;
    }

    @Override
    public final void skipForward() {
        ended = false;
        releaseSession();
        forceStopServer();
    }

    @Override
    public final String getCurrentState() {
        if (serverThread == null) return null;
        return "http://127.0.0.1:" + serverThread.localPort + playlistPath;
    }

    @Override
    public final String getStreamName() {
        return playlistPath;
    }

    @Override
    public final int getVolume() {
        // Returns the bookmark start offset in milliseconds from the last URI reply.
        return seekPositionMs;
    }

    @Override
    public final int getBufferPercent() {
        // Reports the server thread's first segment ID, or 0 with no thread.
        return (serverThread != null) ? serverThread.firstSegmentId : 0;
    }

    /**
     * Starts the streaming server thread and waits until it is ready
     */

    @Override
    public final void start4() {

        // Needs serverThread set by a prepare path, since it is used without a null check. The
        // wait ends when the thread counts down startLatch; an interruption is only logged and the
        // method returns anyway.
        if (media != null) {
            logger4.error("StreamingControllerstartPlayback:  launching StreamingServerThread for media ID " + media.getId());
        } else {
            logger4.error("StreamingControllerstartPlayback:  launching StreamingServerThread");
        }
        QewEngineManager.getInstance().setScreenOn(true);
        serverThread.start();
        StreamingServerThread thread = serverThread;
        try {
            thread.startLatch.await();
        } catch (Exception e) {
            thread.logger.error("StreamingServerThread blockUntilReady:  caught exception while waiting for proxy startup", e);
        }
    }

    @Override
    public final StreamingResult getTrack(final String track) {
        {
            // Live-channel path. Unlike doPreparePlayback it skips the session check and starts
            // the server itself. Empty channel or device names give code "200002", an old device
            // firmware gives "200001", and any exception gives "65535" with a busy broadcast.
            final String channelId = track;
            try {
                final DeviceManager dc = QewActivityAction.getInstance().injector.getInstance(DeviceManager.class);

                // Fetched with the baseUri left from any earlier session, only to wait for that
                // stream to stop before asking for a new one.
                serverThread = StreamingServerThread.getInstance(baseUri, dc);
                if (!serverThread.isPrevStreamingStop2()) {
                    int temp = 0;
                    while (!serverThread.isPrevStreamingStop2()) {
                        logger4.error("StreamingControllerWait for previous streaming stop...." + temp);
                        temp++;
                        serverThread.clearOutstandingRequest();
                        serverThread.stopServer2();
                        Thread.sleep(1000);
                    }
                }
                StationDevice stationDevice = dc.currentDevice;
                // For this device type the device's own UUID is selected as the current set-top
                // box before the name is read back.
                if(stationDevice.hr44) {
                    QewEngineManager.getInstance();
                    String deviceUuid = stationDevice.uuid;
                    DvrPlaylistManager.getInstance().selectItem(deviceUuid);
                }

                QewEngineManager.getInstance();
                String currentStbUuid = DvrPlaylistManager.getInstance().getSelectedName();
                if (TextUtils.isEmpty(currentStbUuid) || TextUtils.isEmpty(channelId)) {
                    StreamingServerThread.clearInstance();
                    errorCode = "200002";
                    return StreamingResult.ERROR_NON_SUPPORT_STB_LIVE_STREAMING;
                }

                // Other device types must report a version at least the configured minimum; an
                // empty minimum or version is refused as unsupported.
                if(!stationDevice.hr44) {
                    // checking the version for non-hr44 dvr
                    ContentListEntry shefVersionEntry = DvrPlaylistManager.getInstance().findItem2(currentStbUuid);
                    String minVersion = FeaturesConfiguration.getMinimumShefLiveStreamingVersion();
                    String version = shefVersionEntry.summary;
                    if (TextUtils.isEmpty(minVersion) || TextUtils.isEmpty(version)) {
                        errorCode = "200001";
                        return StreamingResult.ERROR_STB_VERSION_DOES_NOT_SUPPORT_LIVE_STREAMING;
                    }
                    if (compareVersions(shefVersionEntry.summary, minVersion) < 0) {
                        errorCode = "200001";
                        return StreamingResult.ERROR_STB_VERSION_DOES_NOT_SUPPORT_LIVE_STREAMING;
                    }
                }

                final DongleResponse response = new DongleResponse();

                // Local count shadows the cached field and is read again on every call; the
                // resolution rule matches doPreparePlayback.
                int cpuCount = Runtime.getRuntime().availableProcessors();
                String resolution = "640x480";
                if (cpuCount < 2) {
                    resolution = "320x240";
                }
                final NetworkAccessMode networkAccess = streamingConditions.networkAccess;
                if (FeaturesConfiguration.isStreamingEnabled() && (NetworkAccessMode.REMOTE_WIFI_ACCESS == networkAccess || NetworkAccessMode.REMOTE_UMTS_ACCESS == networkAccess)) {
                    resolution = "320x240";
                }
                logger.error("[Streaming] video resolution " + resolution + " for " + cpuCount + " CPU(s) with network " + networkAccess.name());

                logger4.info("StreamingController liveStreamingSTB UUID = " + currentStbUuid);
                logger4.info("StreamingController channelID = " + channelId);
                logger4.info("StreamingController resolution = " + resolution);
                serverThread.getLiveStreamingUrl(currentStbUuid, channelId, resolution, response);
                StreamingResult result = handleUriResponse(response);
                if (result != StreamingResult.OK) {
                    logger4.debug("StreamingController failure to start streaming, error code =  " + response.errCode);
                    // Keeps any code already set by handleUriResponse and falls back to the raw
                    // device code only if that is empty.
                    if (TextUtils.isEmpty(errorCode)) {
                        errorCode = response.errCode + "";
                    }
                    return result;
                } else {
                    logger4.info("StreamingController successfully get streaming url.");
                }
                // Same rebind as in doPreparePlayback, now with the baseUri from this reply.
                StreamingServerThread.clearInstance();
                serverThread = StreamingServerThread.getInstance(baseUri, dc);
                serverThread.uriPrefix = "?sk=" + sessionKey;
                serverThread.segmentStats = playbackCallback;
                startKeepAlive();
                start4();
                return StreamingResult.OK;

            } catch (Exception e) {
                logger4.error("StreamingControllerinitPlayback:  caught exception for channel ID " + channelId, e);
                Intent intent = new Intent(decodeString((byte) (ENCODED_BYTES[5] - 1), (short) ((ENCODED_BYTES[5] - 1) | 87), (byte) ENCODED_BYTES[5]).intern());
                BroadcastSender.getInstance().broadcast(intent, intent.getAction());
                errorCode = "65535";
                return StreamingResult.ERROR_STREAMING_UNKNOWN_ERROR;
            }
        }
    }
    /**
     * Compares two version numbers
     *
     * @param v1 version 1
     * @param v2 version 2
     * @return -1 if v1 < v2, 1 if v1 > v2, 0 if v1 = v2.
     */
    private static Integer compareVersions(String v1, String v2) {
        // Splits on dots and compares the first differing part as integers, so "1.2.10" against
        // "1.2.9" gives 1 rather than a text comparison. When one version is a prefix of the other
        // the longer one is greater: "1.2" against "1.2.0" gives -1. A non-numeric part throws
        // NumberFormatException, which getTrack's catch turns into an unknown error.
        String[] vals1 = v1.split("\\.");
        String[] vals2 = v2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            return Integer.signum(vals1.length - vals2.length);
        }
    }

    @Override
    public final void stop() {
        logger4.info("StreamingControllerstopStreaming()");
        // The engine is paused even when no stream is active; only the task queueing depends on
        // streamingActive.
        QewEngineManager.getInstance().pause();
        if (!streamingActive) {
            return;
        }
        streamingActive = false;
        ActivityTaskRunner.runInBackgroundThread(new StreamingStopTask(this));
    }

    @Override
    public final void reset() {
        // Same guard as stop, but queues StreamStopTask instead of StreamingStopTask.
        QewEngineManager.getInstance().pause();
        logger4.info("StreamingControllerstopStreamingService()");
        if (!streamingActive) {
            return;
        }
        streamingActive = false;
        ActivityTaskRunner.runInBackgroundThread(new StreamStopTask(this));
    }

    private void forceStopServer() {
        // Code to stop Server
        QewEngineManager.getInstance().pause();
        // Unlike stop and reset, streamingActive is left true, so later stop or reset calls still
        // queue their own tasks.
        logger4.info("StreamingControllerforceStopServer()");
        if (!streamingActive) {
            return;
        }

        final DeviceManager dc = QewActivityAction.getInstance().injector.getInstance(DeviceManager.class);
        ActivityTaskRunner.runInBackgroundThread(new StreamPrepareTask(this, dc));
    }

    @Override
    public final int getStreamFormat() {
        // Falls back to ConstantValues.VALUE_FIVE when no server thread exists.
        return (serverThread != null) ? serverThread.serverState : ConstantValues.VALUE_FIVE;
    }

    @Override
    public final void setProgressCallback(ByteCountListener byteCountListener) {
        // Stored for server threads created later, and applied right away to the current one if
        // there is one.
        playbackCallback = byteCountListener;
        if (serverThread != null) {
            serverThread.segmentStats = byteCountListener;
        }
    }

    @Override
    public final void rewind() {
        // Clears only the stored listener; a server thread already running keeps the one it was
        // given.
        playbackCallback = null;
    }

    @Override
    public final void notifyStatusChanged(ProgressListener2.ErrorSource offset, int length) {
        // Each event method below walks a CopyOnWriteArraySet snapshot, so listeners added or
        // removed during dispatch cause no error, and each call is caught on its own so one
        // failing listener does not stop the rest.
        for (ProgressListener2 e : (CopyOnWriteArraySet<ProgressListener2>) this.listeners) {

            try {
                logger4.info("StreamingController notifyMediaStreamAborted(" + offset + ", " + length + ")");
                e.onError2(offset, length);
            } catch (Exception e2) {
                logger4.error("StreamingControllernotifyMediaStreamAborted:  caught exception calling listener's onMediaStreamAborted()", e2);
            }
        }
    }

    @Override
    public final void prepare() {
        // Calls onStarted on every listener.
        for (ProgressListener2 e : (CopyOnWriteArraySet<ProgressListener2>) this.listeners) {
            try {
                logger4.info("StreamingController notifyMediaStreamStartSeek()");
                e.onStarted();
            } catch (Exception e2) {
                logger4.error("StreamingControllernotifyMediaStreamStartSeek:  caught exception calling listener's onMediaStreamStartSeek()", e2);
            }
        }
    }

    @Override
    public final void close() {
        // Calls onComplete on every listener.
        for (ProgressListener2 e : (CopyOnWriteArraySet<ProgressListener2>) this.listeners) {
            try {
                logger4.info("StreamingController notifyMediaStreamSeekComplete()");
                e.onComplete();
            } catch (Exception e2) {
                logger4.error("StreamingControllernotifyMediaStreamSeekComplete:  caught exception calling listener's onMediaStreamSeekComplete()", e2);
            }
        }
    }

    @Override
    public final void setSpeed(float progressAsFloat) {
        // Passes the progress value to onProgress on every listener.
        for (ProgressListener2 e : (CopyOnWriteArraySet<ProgressListener2>) this.listeners) {
            try {
                logger4.info("StreamingController notifyAspectRatioUpdate()");
                e.onProgress(progressAsFloat);
            } catch (Exception e2) {
                logger4.error("StreamingControllernotifyAspectRatioUpdate:  caught exception calling listener's onAspectRatioUpdate()", e2);
            }
        }
    }

    @Override
    public final void notifyPlaylistUpdate2() {
        // Calls onCancel on every listener.
        for (ProgressListener2 e : (CopyOnWriteArraySet<ProgressListener2>) this.listeners) {
            try {
                logger4.info("StreamingController notifyPlaylistUpdate()");
                e.onCancel();
            } catch (Exception e2) {
                logger4.error("StreamingControllernotifyPlaylistUpdate:  caught exception calling listener's onPlaylistUpdate()", e2);
            }
        }
    }

    @Override
    public final void release() {
        // Calls onRetry on every listener, logging failures only.
        for (ProgressListener2 e : (CopyOnWriteArraySet<ProgressListener2>) this.listeners) {
            try {
                e.onRetry();
            } catch (Exception e2) {
                logger4.error("StreamingControllernotifyCaptionOptionsUpdated:  caught exception calling listener's onCaptionOptionsUpdate()", e2);
            }
        }
    }

    @Override
    public final int getDuration() {
        // -1 with no server thread, otherwise the server's target duration.
        return (serverThread == null) ? -1 : serverThread.targetDuration;
    }

    @Override
    public final int getPosition() {
        // 0 with no server thread, -1 before any segment has a positive ID, otherwise the playlist
        // duration times 1000; a duration of 12 gives 12000.
        return (serverThread != null) ? ((serverThread.lastSegmentId > 0) ? (serverThread.playlistDuration * 1000) : -1) : 0;
    }

    protected final void endKeepAlive() {
        try {
            logger4.error("StreamingControllerstop keep-alive thread");
            // The static field is nulled before the interrupt so startKeepAlive can create a new
            // thread at once, while the old one is reached through the local copy.
            KeepAliveThread tmpThread = keepAliveThread;
            keepAliveThread = null;
            if (tmpThread != null) {
                tmpThread.interrupt();
            }
        } catch (Exception e) {
            logger4.error("StreamingControllerendKeepAlive:  caught exception", e);
        }
    }

    private void startKeepAlive() {
        final DeviceManager dc = QewActivityAction.getInstance().injector.getInstance(DeviceManager.class);
        // Does nothing while a keep-alive thread is recorded, so repeated prepares share one
        // thread until endKeepAlive clears it.
        if (keepAliveThread == null) {
            keepAliveThread = new KeepAliveThread(this, "StreamingKeepAlive", dc);
            keepAliveThread.start();
        }
    }

    @Override
    public final int getTrackIndex(final MediaItemInfo3 item) {
        // Works out whether streaming may go on. Any change in the connection flag gives
        // STATE_THREE, and an item value above the back-off gives STATE_FIVE. Otherwise the
        // engine's filter check picks STATE_FOUR or STATE_ONE, and any exception gives STATE_TWO.
        int mediaState = PlaybackState.STATE_ONE;
        try {
            // A set needsDongleCheck stays set here; it is only raised, from an unavailable
            // network, never cleared.
            if (!streamingConditions.needsDongleCheck) {
                streamingConditions.needsDongleCheck = !streamingConditions.isAvailable();
            }
            int flag = NetworkManager2.ConnectionFlags.ONE;
            if (streamingConditions.needsDongleCheck) {

                if (!streamingConditions.isAvailable()) {
                    flag = NetworkManager2.ConnectionFlags.TWO;

                } else if (!streamingConditions.isOnHomeWifi()) {
                    String currentNetwork = streamingConditions.getNetworkName();
                    // Counts as changed when the current network name differs from the last one,
                    // or whenever the Wi-Fi-only setting is on.
                    boolean networkChanged = !streamingConditions.lastNetworkName.equals(currentNetwork) || QewSettings.isWifiOnly();
                    if (networkChanged) {
                        flag = NetworkManager2.ConnectionFlags.SEVEN;
                    } else {
                        QewEngineManager.getInstance();
                        if (!(PreferencesManager.isRemoteAccessWorkedBefore())) {
                            flag = NetworkManager2.ConnectionFlags.THREE;
                        } else {
                            flag = NetworkManager2.ConnectionFlags.FOUR;
                        }
                    }
                } else {
                    flag = NetworkManager2.ConnectionFlags.FIVE;
                }
            } else {
                // Even without a dongle check, a running NomadFindTask forces the cancel flag.
                if (NomadFindTask.isRunning())
                    flag = NetworkManager2.ConnectionFlags.SEVEN;
            }

            // Check if conditions have changed and we should cancel this streaming session

            boolean needToCancelStreaming = (flag != NetworkManager2.ConnectionFlags.ONE);
            if (needToCancelStreaming) {
                mediaState = PlaybackState.STATE_THREE;
            } else {
                String lastErrorStr = item.getDuration();
                // A null duration counts as 0. A non-numeric one throws and yields STATE_TWO
                // through the catch.
                long lastErrorTime = ((lastErrorStr != null) ? Long.parseLong(lastErrorStr) : 0);
                // Strictly greater than the back-off: with a back-off of 30000, a value of 45000
                // gives STATE_FIVE and 30000 does not.
                boolean withTimeout = (lastErrorTime > QewSettings.getBackoffMs());
                if (withTimeout) {
                    mediaState = PlaybackState.STATE_FIVE;
                } else {
                    mediaState = QewEngineManager.getInstance().setFilter(DeviceManager.getInstance()) ? PlaybackState.STATE_FOUR : PlaybackState.STATE_ONE;
                }
            }
        } catch (Exception e) {
            logger4.debug("StreamingController checkStreamingConditionStatus: got exception " + e.getMessage());
            mediaState = PlaybackState.STATE_TWO;
        }

        return mediaState;
    }



    /**
     * Builds lengthBase + 43 bytes. The first is 99 - 4 * seed, and each next one adds
     * ENCODED_BYTES[index] - 3 to the previous one, with the index starting at offset + 5. The
     * first table byte read is at offset + 5, and that plus length - 2 must stay inside the table.
     * The String(byte[], int) constructor with 0 maps each byte to the character with that
     * unsigned value, so no charset is involved.
     */
    private static String decodeString(final int seed, final short offset, final byte lengthBase) {
        int index = offset + 4;
        final byte[] encoded = ENCODED_BYTES;
        int value = 99 - seed * 4;
        int i = 0;
        final int length = lengthBase + 43;
        final byte[] decode = new byte[length];
        final int last = length - 1;

        while (true) {
            decode[i] = (byte) value;
            if (i++ == last) {
                return new String(decode, 0);
            }
            index++;
            value = encoded[index] + value - 3;
        }
    }
}
