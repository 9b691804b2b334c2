/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here. The Shadow*
 * classes in this package route the natives of com.solvolia.vgdrm.impl to this class.
 */
package com.solvolia.vgdrm.stub;

import android.app.Application;
import android.net.Uri;

import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.base.VGDrmOnActivationListener;
import com.solvolia.vgdrm.api.base.VGDrmOnInitializationListener;
import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset.VGDrmDownloadState;
import com.solvolia.vgdrm.api.generic.VGDrmCatalogException;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.generic.VGDrmStatusCodes;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionException;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionListener;
import com.solvolia.vgdrm.impl.base.VGDrmBaseService;
import com.solvolia.vgdrm.impl.base.VGDrmOnDownloadProgressListener;
import com.solvolia.vgdrm.impl.base.VGDrmOnDownloadStateChangeListener;
import com.solvolia.vgdrm.impl.base.VGDrmSoftwareUpgradeListener;
import com.solvolia.vgdrm.impl.base.VGDrmStatusListener;
import com.solvolia.vgdrm.impl.media.VGDrmViewingSessionManager;
import com.solvolia.vgdrm.impl.security.VGDrmSecureSessionManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The state of the stand-in DRM core, kept in memory: initialization, device activation, the
 * local catalog with its download records, the download queue (one worker thread that copies each
 * asset's source into the download directory), viewing sessions over real local files, secure
 * sessions and secure HTTP connections. Every result the Java side waits for (initialization,
 * activation, status, download progress and state, viewing and secure session events) is
 * delivered on the core's own event thread, never on the caller's. HTTP, socket and file work
 * runs on an I/O pool and hands its result to the event thread.
 *
 * <p>One core lives per process, that is per Application; under Robolectric each test has its
 * own Application and so starts with a fresh core. Activation is accepted unless
 * {@link #refuseActivation} is set by a test or {@code -Dvgc.refuseActivation=true} is given.
 */
public final class VgcCore {

    /**
     * When true, every activation is refused with {@link #REFUSED_ACTIVATION_STATUS}. Set by a
     * test (which clears it again), or from the system property {@code vgc.refuseActivation}.
     */
    public static volatile boolean refuseActivation = Boolean.getBoolean("vgc.refuseActivation");

    /** Status reported for a refused activation: the DRM server does not authorize the device. */
    public static final int REFUSED_ACTIVATION_STATUS = VGDrmStatusCodes.VGDRM_STATUS_DEVICE_NOT_AUTHORIZED;

    /** Initialization result when the core was initialized already (VGDrmOnInitializationListener). */
    static final int ALREADY_INITIALIZED = 2114978302;

    static final int OK = VGDrmStatusCodes.VGDRM_SUCCESS;
    static final int FAILURE = VGDrmStatusCodes.VGDRM_FAILURE;
    static final int WRONG_PARAMS = VGDrmStatusCodes.VGDRM_STATUS_ERROR_WRONG_PARAMS;

    static final int RESOURCE_TYPE_FILE = 1, RESOURCE_TYPE_DIRECTORY = 2;
    static final String PRIVATE_PATH = "SM_RESOURCE_NAME_PRIVATE_PATH";
    static final String SIGNATURE_KEY = "sa.singleton.bin.path";
    static final String DEFAULT_SIGNATURE = "libvgc";

    /** Viewing session types as the Java side creates them (stream types 0-2, query type 3). */
    static final int SESSION_TYPE_QUERY = 3;
    static final int SOURCE_LOCAL = VGDrmSourceType.VGDRM_SOURCE_TYPE_LOCAL.getValue();
    static final int SOURCE_OTT = VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue();

    /** Connection type bits as NetworkReceiver reports them. */
    static final int NETWORK_WIFI = 1, NETWORK_CELLULAR = 4;

    static final long CATALOG_HANDLE = 1;
    private static final int CHUNK = 64 * 1024;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private static VgcCore current;

    /** The core of the running process (the current Application), made on first use. */
    static synchronized VgcCore get() {
        Application app = RuntimeEnvironment.getApplication();
        if (current == null || current.app != app) {
            if (current != null) {
                current.close();
            }
            current = new VgcCore(app);
        }
        return current;
    }

    static boolean refusesActivation() {
        return refuseActivation || Boolean.getBoolean("vgc.refuseActivation");
    }

    /** One download request and, once added to a downloader, its catalog asset. */
    static final class Record {
        final long id;
        final int sourceType;
        int protectionType;
        String assetId = "";
        String token = "";
        String offerPacket = "";
        String cdnParameter = "";
        String vendorAuthorizationData = "";
        String cdnManagerParameter = "";
        String[] audioLanguages = new String[0];
        int subtitleType;
        String[] subtitleLanguages = new String[0];
        long secureSession;
        boolean inCatalog;
        int state = VGDrmDownloadState.VGDRM_INITIALIZING.getValue();
        long bytes;
        long totalBytes = -1;
        int failureReason;
        int failurePayload;
        String metadataJSON = "";
        String homeDomainId;
        File file;

        Record(long id, int sourceType) {
            this.id = id;
            this.sourceType = sourceType;
        }
    }

    /** One viewing session (stream, local file or content info query). */
    static final class Session {
        final long handle;
        final int type;
        final int sourceType;
        int protectionType;
        String url = "";
        int urlType;
        String contentId = "";
        String offerPacket = "";
        String token = "";
        String cdnManagerParameter = "";
        String vendorAuthorizationData = "";
        String cdnParameter = "";
        int startPos;
        long secureSession;
        long recordId;
        boolean starting;
        boolean started;
        String localUrl;
        RandomAccessFile openFile;
        int lastStatus;
        int lastPayload;
        final List<String[]> audioTracks = new ArrayList<>();
        final List<String[]> subtitleTracks = new ArrayList<>();
        int[] bitrates = new int[0];

        Session(long handle, int type, int sourceType) {
            this.handle = handle;
            this.type = type;
            this.sourceType = sourceType;
        }

        boolean isFile() {
            return sourceType == SOURCE_LOCAL;
        }

        boolean isQuery() {
            return type == SESSION_TYPE_QUERY;
        }
    }

    /** A secure session with a peer on the home network. */
    static final class SecureSession {
        final long handle;
        String peerIp;
        int peerPort;
        boolean open;
        int lastProximityStatus = FAILURE;

        SecureSession(long handle) {
            this.handle = handle;
        }
    }

    /** A secure HTTP connection and the request in flight on it, if any. */
    static final class Connection {
        final long handle;
        volatile HttpURLConnection inFlight;
        volatile boolean cancelled;

        Connection(long handle) {
            this.handle = handle;
        }
    }

    /** A snapshot of record ids walked by an asset list. */
    static final class AssetCursor {
        final long[] ids;
        int next;

        AssetCursor(long[] ids) {
            this.ids = ids;
        }
    }

    final Application app;
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> daemon(r, "vgc-events"));
    private final ExecutorService io = Executors.newCachedThreadPool(r -> daemon(r, "vgc-io"));

    // Initialization
    Object javaObj;
    int osVersion;
    long deviceType;
    final Map<String, File> resources = new HashMap<>();
    boolean initialized;
    File downloadDir;
    private final Map<Integer, List<Object>> listeners = new HashMap<>();
    private Thread downloadWorker;

    // Activation and device
    private final List<VGDrmOnActivationListener> activationListeners = new ArrayList<>();
    boolean activated;
    String clientId;
    String homeDomainId;
    final String deviceId = UUID.randomUUID().toString();

    // Device conditions reported by the SDK's receivers
    int network = -1;
    int batteryLevel = -1;
    int batteryState = -1;
    boolean outputProtectionOpen;
    int outputProtectionStatus;
    boolean screenCaptureBlocked;

    // Catalog and downloads
    final Map<Long, Record> records = new LinkedHashMap<>();
    final List<Long> queue = new ArrayList<>();
    final List<Integer> disabledSources = new ArrayList<>();
    final List<Integer> cellularForbiddenSources = new ArrayList<>();
    final List<Integer> streamingForbiddenSources = new ArrayList<>();
    private final Map<Long, AssetCursor> lists = new HashMap<>();

    // Sessions
    final Map<Long, Session> sessions = new HashMap<>();
    final Map<Long, SecureSession> secureSessions = new HashMap<>();
    final Map<Long, Connection> connections = new HashMap<>();
    VGDrmViewingSessionManager viewingManager;
    VGDrmSecureSessionManager secureSessionManager;

    private long nextHandle = 1;

    private VgcCore(Application app) {
        this.app = app;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    synchronized long newHandle() {
        return nextHandle++;
    }

    /** Runs a callback on the core's event thread. */
    void post(Runnable callback) {
        try {
            events.execute(() -> {
                try {
                    callback.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (RejectedExecutionException e) {
            // This core's process is gone: nobody is left to hear the callback.
        }
    }

    private synchronized void close() {
        initialized = false;
        notifyAll();
        events.shutdownNow();
        io.shutdownNow();
    }

    // ---------------------------------------------------------------- initialization

    synchronized int setResourcePath(int type, String path, String name) {
        if (path == null || name == null) {
            return WRONG_PARAMS;
        }
        File f = new File(path);
        if (type == RESOURCE_TYPE_FILE) {
            if (!f.isFile() || !f.canRead()) {
                return FAILURE;
            }
        } else if (type == RESOURCE_TYPE_DIRECTORY) {
            if (!f.isDirectory()) {
                return FAILURE;
            }
        } else {
            return WRONG_PARAMS;
        }
        resources.put(name, f);
        return OK;
    }

    /** Checks what init needs synchronously, then initializes and reports on the event thread. */
    synchronized int initDrm() {
        if (javaObj == null) {
            return FAILURE;
        }
        File privateDir = resources.get(PRIVATE_PATH);
        File config = resources.get("config.props");
        if (privateDir == null || config == null || !resources.containsKey("vgdrm.cfg")) {
            return WRONG_PARAMS;
        }
        String signature = readProperties(config).get(SIGNATURE_KEY);
        if (signature == null || signature.isEmpty()) {
            signature = DEFAULT_SIGNATURE;
        }
        if (!resources.containsKey(signature)) {
            return WRONG_PARAMS;
        }
        post(() -> {
            int result;
            synchronized (VgcCore.this) {
                result = initialized ? ALREADY_INITIALIZED : OK;
                if (!initialized) {
                    String path = readProperties(new File(privateDir, "app.props")).get("download.path");
                    downloadDir = (path == null || path.isEmpty()) ? new File(privateDir, "downloads") : new File(path);
                    downloadDir.mkdirs();
                    initialized = true;
                    startDownloadWorker();
                }
            }
            for (Object l : listeners(VGDrmBaseService.VGDRM_LISTENER_TYPE_INITIALIZATION)) {
                ((VGDrmOnInitializationListener) l).onInitializationResult(result);
            }
        });
        return OK;
    }

    synchronized int shutDown() {
        initialized = false;
        for (Record r : records.values()) {
            if (r.state == VGDrmDownloadState.VGDRM_DOWNLOADING.getValue()) {
                r.state = VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED.getValue();
            }
        }
        lists.clear();
        notifyAll();
        downloadWorker = null;
        return OK;
    }

    private static Map<String, String> readProperties(File f) {
        Map<String, String> props = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.trim().startsWith("#")) {
                    props.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            // A missing file holds no properties.
        }
        return props;
    }

    synchronized int registerListener(int type, Object listener) {
        if (!fitsType(type, listener)) {
            return WRONG_PARAMS;
        }
        List<Object> list = listeners.computeIfAbsent(type, k -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
        return OK;
    }

    synchronized int removeListener(int type, Object listener) {
        List<Object> list = listeners.get(type);
        return (list != null && list.remove(listener)) ? OK : WRONG_PARAMS;
    }

    private static boolean fitsType(int type, Object listener) {
        switch (type) {
            case VGDrmBaseService.VGDRM_LISTENER_TYPE_INITIALIZATION:
                return listener instanceof VGDrmOnInitializationListener;
            case VGDrmBaseService.VGDRM_LISTENER_TYPE_STATUS:
                return listener instanceof VGDrmStatusListener;
            case VGDrmBaseService.VGDRM_LISTENER_TYPE_SOFTWARE_UPGRADE:
                return listener instanceof VGDrmSoftwareUpgradeListener;
            case VGDrmBaseService.VGDRM_LISTENER_TYPE_DOWNLOAD_PROGRESS:
                return listener instanceof VGDrmOnDownloadProgressListener;
            case VGDrmBaseService.VGDRM_LISTENER_TYPE_DOWNLOAD_STATE_CHANGE:
                return listener instanceof VGDrmOnDownloadStateChangeListener;
            default:
                return false;
        }
    }

    synchronized List<Object> listeners(int type) {
        List<Object> list = listeners.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Reports a status event to the status listeners, on the event thread. */
    void postStatus(int status, int extendedStatus) {
        post(() -> {
            for (Object l : listeners(VGDrmBaseService.VGDRM_LISTENER_TYPE_STATUS)) {
                ((VGDrmStatusListener) l).statusEventArrived(status, extendedStatus);
            }
        });
    }

    /** A connectivity report from NetworkReceiver: reachability changes go out as status events. */
    void networkChanged(int active) {
        boolean report;
        synchronized (this) {
            report = initialized && (network < 0 || (network > 0) != (active > 0));
            network = active;
            notifyAll();
        }
        if (report) {
            postStatus(active > 0 ? VGDrmStatusCodes.VGDRM_STATUS_NETWORK_CONNECTION_CONNECTED
                    : VGDrmStatusCodes.VGDRM_STATUS_NETWORK_CONNECTION_REQUIRED, active);
        }
    }

    // ---------------------------------------------------------------- activation

    synchronized int registerActivationListener(VGDrmOnActivationListener l) {
        if (l == null) {
            return WRONG_PARAMS;
        }
        if (!activationListeners.contains(l)) {
            activationListeners.add(l);
        }
        return OK;
    }

    synchronized int removeActivationListener(VGDrmOnActivationListener l) {
        return activationListeners.remove(l) ? OK : WRONG_PARAMS;
    }

    /**
     * Starts an activation: the account's user name is required; the result (accepted, or
     * refused when the switch says so) reaches the activation listeners on the event thread.
     */
    synchronized int activateDevice(int accountId, String userName, String password, int reason) {
        if (!initialized) {
            return FAILURE;
        }
        if (reason != VGDrmController.VGDrmActivationReason.VGDRM_ACTIVATION_REASON_NEW_DEVICE.getValue()
                && reason != VGDrmController.VGDrmActivationReason.VGDRM_ACTIVATION_REASON_REPAIR_DEVICE.getValue()) {
            return WRONG_PARAMS;
        }
        post(() -> {
            int status;
            synchronized (VgcCore.this) {
                if (userName == null || userName.isEmpty()) {
                    status = VGDrmStatusCodes.VGDRM_STATUS_CRED_UNKNOWN;
                } else if (refusesActivation()) {
                    status = REFUSED_ACTIVATION_STATUS;
                } else {
                    activated = true;
                    clientId = UUID.nameUUIDFromBytes((deviceId + "/" + accountId + "/" + userName)
                            .getBytes(StandardCharsets.UTF_8)).toString();
                    homeDomainId = userName;
                    status = OK;
                }
            }
            List<VGDrmOnActivationListener> targets;
            synchronized (VgcCore.this) {
                targets = new ArrayList<>(activationListeners);
            }
            for (VGDrmOnActivationListener l : targets) {
                l.onActivationResult(status, 0);
            }
        });
        return OK;
    }

    synchronized int deactivateDevice() {
        if (!activated) {
            return VGDrmStatusCodes.VGDRM_STATUS_ACTIVATION_REQUIRED;
        }
        activated = false;
        clientId = null;
        homeDomainId = null;
        return OK;
    }

    synchronized boolean isConnectionRequired() {
        // An activated device holds its rights; one that is not must reach the DRM server.
        return !activated;
    }

    synchronized int refreshViewingRights() {
        if (!initialized) {
            return FAILURE;
        }
        return activated ? OK : VGDrmStatusCodes.VGDRM_STATUS_ACTIVATION_REQUIRED;
    }

    // ---------------------------------------------------------------- catalog and records

    synchronized int createRequest(int sourceType, long[] recordIdOut) {
        if (!initialized) {
            return FAILURE;
        }
        if (recordIdOut == null || recordIdOut.length < 1
                || sourceType < 0 || sourceType >= SOURCE_LOCAL) {
            return WRONG_PARAMS;
        }
        Record r = new Record(newHandle(), sourceType);
        records.put(r.id, r);
        recordIdOut[0] = r.id;
        return OK;
    }

    synchronized Record record(long id) {
        return records.get(id);
    }

    /** A catalog asset: a record that has been added to a downloader. */
    synchronized Record asset(long id) {
        Record r = records.get(id);
        return (r != null && r.inCatalog) ? r : null;
    }

    synchronized int setMetadata(long id, String json) {
        Record r = asset(id);
        if (r == null) {
            return VGDrmCatalogException.VGDRM_CATALOG_ASSET_NOT_FOUND;
        }
        if (json != null && !json.isEmpty()) {
            try {
                new JSONObject(json);
            } catch (JSONException e) {
                return VGDrmStatusCodes.VGDRM_STATUS_INVALID_JSON_FORMAT;
            }
        }
        r.metadataJSON = json == null ? "" : json;
        return OK;
    }

    synchronized String metadataProperty(long id, String name) {
        Record r = asset(id);
        if (r == null || r.metadataJSON.isEmpty()) {
            return null;
        }
        try {
            Object v = new JSONObject(r.metadataJSON).opt(name);
            return v == null ? null : v.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    synchronized int deleteAsset(long id) {
        Record r = asset(id);
        if (r == null) {
            return VGDrmCatalogException.VGDRM_CATALOG_ASSET_NOT_FOUND;
        }
        records.remove(id);
        queue.remove(id);
        notifyAll();
        if (r.file != null && r.file.exists() && !r.file.delete()) {
            return VGDrmCatalogException.VGDRM_CATALOG_ASSET_COULD_NOT_BE_DELETED;
        }
        return OK;
    }

    synchronized int deleteAllAssets() {
        int failed = 0;
        for (long id : catalogIds(-1)) {
            if (deleteAsset(id) != OK) {
                failed++;
            }
        }
        return failed == 0 ? OK : VGDrmCatalogException.VGDRM_CATALOG_SOME_ASSETS_COULD_NOT_BE_DELETED;
    }

    /** Record ids of the catalog in creation order (sourceType -1) or of one downloader in queue order. */
    synchronized long[] catalogIds(int sourceType) {
        List<Long> ids = new ArrayList<>();
        if (sourceType < 0) {
            for (Record r : records.values()) {
                if (r.inCatalog) {
                    ids.add(r.id);
                }
            }
        } else {
            for (long id : queue) {
                Record r = records.get(id);
                if (r != null && r.sourceType == sourceType) {
                    ids.add(id);
                }
            }
        }
        long[] out = new long[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i);
        }
        return out;
    }

    synchronized long createList(long[] ids, int start, int count) {
        int from = Math.max(0, Math.min(start, ids.length));
        int to = count <= 0 ? ids.length : (int) Math.min((long) from + count, ids.length);
        long[] part = new long[to - from];
        System.arraycopy(ids, from, part, 0, part.length);
        long handle = newHandle();
        lists.put(handle, new AssetCursor(part));
        return handle;
    }

    synchronized long listNext(long handle) {
        AssetCursor c = lists.get(handle);
        if (c == null) {
            return 0;
        }
        while (c.next < c.ids.length) {
            long id = c.ids[c.next++];
            if (asset(id) != null) {
                return id;
            }
        }
        return 0;
    }

    synchronized int listSize(long handle) {
        AssetCursor c = lists.get(handle);
        return c == null ? 0 : c.ids.length;
    }

    synchronized void destroyList(long handle) {
        lists.remove(handle);
    }

    // ---------------------------------------------------------------- downloads

    /** Adds a request to its downloader: the record becomes a queued catalog asset. */
    synchronized int addDownloadRequest(long id) {
        if (!initialized) {
            return VGDrmCatalogException.VGDRM_CATALOG_LOCAL_CATALOG_NOT_AVAILABLE;
        }
        Record r = records.get(id);
        if (r == null || r.inCatalog) {
            return WRONG_PARAMS;
        }
        if (!activated) {
            return VGDrmStatusCodes.VGDRM_STATUS_ACTIVATION_REQUIRED;
        }
        if (r.sourceType == SOURCE_OTT && r.assetId.isEmpty()) {
            return VGDrmStatusCodes.VGDRM_STATUS_EMPTY_ASSET_ID;
        }
        r.inCatalog = true;
        r.homeDomainId = homeDomainId;
        r.file = new File(downloadDir, "asset-" + r.id);
        queue.add(id);
        setState(r, VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED);
        notifyAll();
        return OK;
    }

    /** Sets a record's state and reports the change to the state listeners on the event thread. */
    private synchronized void setState(Record r, VGDrmDownloadState state) {
        r.state = state.getValue();
        long id = r.id;
        // The Java side indexes VGDrmDownloadState.values() with the reported state.
        int reported = state.ordinal();
        post(() -> {
            for (Object l : listeners(VGDrmBaseService.VGDRM_LISTENER_TYPE_DOWNLOAD_STATE_CHANGE)) {
                ((VGDrmOnDownloadStateChangeListener) l).onDownloadStateChange(id, reported);
            }
        });
    }

    synchronized int pause(long id) {
        Record r = asset(id);
        if (r == null) {
            return VGDrmCatalogException.VGDRM_CATALOG_ASSET_NOT_FOUND;
        }
        if (r.state != VGDrmDownloadState.VGDRM_DOWNLOADING.getValue()
                && r.state != VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED.getValue()) {
            return FAILURE;
        }
        setState(r, VGDrmDownloadState.VGDRM_DOWNLOAD_PAUSED);
        notifyAll();
        return OK;
    }

    synchronized int resume(long id) {
        Record r = asset(id);
        if (r == null) {
            return VGDrmCatalogException.VGDRM_CATALOG_ASSET_NOT_FOUND;
        }
        if (r.state != VGDrmDownloadState.VGDRM_DOWNLOAD_PAUSED.getValue()
                && r.state != VGDrmDownloadState.VGDRM_DOWNLOAD_FAILED.getValue()) {
            return FAILURE;
        }
        setState(r, VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED);
        notifyAll();
        return OK;
    }

    /** Moves a queued request: -1 one place up, +1 one place down, 0 to the front. */
    synchronized int move(long id, int how) {
        int at = queue.indexOf(id);
        if (at < 0) {
            return VGDrmCatalogException.VGDRM_CATALOG_ASSET_NOT_FOUND;
        }
        int to = how == 0 ? 0 : Math.max(0, Math.min(queue.size() - 1, at + how));
        queue.remove(at);
        queue.add(to, id);
        notifyAll();
        return OK;
    }

    synchronized int setSourceFlag(List<Integer> set, int sourceType, boolean member) {
        if (sourceType < 0 || sourceType >= SOURCE_LOCAL) {
            return WRONG_PARAMS;
        }
        set.remove(Integer.valueOf(sourceType));
        if (member) {
            set.add(sourceType);
        }
        notifyAll();
        return OK;
    }

    private boolean streaming() {
        for (Session s : sessions.values()) {
            if (s.started && !s.isFile() && !s.isQuery()) {
                return true;
            }
        }
        return false;
    }

    /** Whether a record's downloader may transfer now (enabled, network and streaming allow it). */
    private boolean mayDownload(Record r) {
        if (!initialized || disabledSources.contains(r.sourceType)) {
            return false;
        }
        boolean cellularOnly = network > 0 && (network & NETWORK_CELLULAR) != 0 && (network & NETWORK_WIFI) == 0;
        if (network == 0 || (cellularOnly && cellularForbiddenSources.contains(r.sourceType))) {
            return false;
        }
        return !(streaming() && streamingForbiddenSources.contains(r.sourceType));
    }

    private void startDownloadWorker() {
        Thread worker = daemon(this::downloadLoop, "vgc-download");
        downloadWorker = worker;
        worker.start();
    }

    /** The download worker: takes the first queued asset that may download, one at a time. */
    private void downloadLoop() {
        Thread me = Thread.currentThread();
        while (true) {
            Record r = null;
            synchronized (this) {
                while (downloadWorker == me && (r = nextDownload()) == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (downloadWorker != me) {
                    return;
                }
                setState(r, VGDrmDownloadState.VGDRM_DOWNLOADING);
            }
            transfer(r);
        }
    }

    private Record nextDownload() {
        for (long id : queue) {
            Record r = records.get(id);
            if (r != null && r.state == VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED.getValue() && mayDownload(r)) {
                return r;
            }
        }
        return null;
    }

    /** The URL an asset downloads from: OTT, its asset id under its CDN; home network, its peer. */
    private synchronized String sourceOf(Record r) {
        if (r.sourceType == SOURCE_OTT) {
            try {
                URI asset = new URI(r.assetId);
                if (asset.isAbsolute()) {
                    return asset.toString();
                }
                if (r.cdnParameter.isEmpty()) {
                    return null;
                }
                URI cdn = new URI(r.cdnParameter.endsWith("/") ? r.cdnParameter : r.cdnParameter + "/");
                return cdn.isAbsolute() ? cdn.resolve(asset).toString() : null;
            } catch (Exception e) {
                return null;
            }
        }
        SecureSession peer = secureSessions.get(r.secureSession);
        if (peer == null || peer.peerIp == null || peer.peerIp.isEmpty()) {
            return null;
        }
        return "http://" + peer.peerIp + ":" + peer.peerPort + "/";
    }

    /** Copies one asset's source into its file from where it stopped, reporting progress. */
    private void transfer(Record r) {
        String source = sourceOf(r);
        if (source == null) {
            fail(r, VGDrmStatusCodes.VGDRM_STATUS_WRONG_URL_FORMAT, 0);
            return;
        }
        URLConnection conn = null;
        try {
            conn = new URL(source).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(CONNECT_TIMEOUT_MS);
            if (conn instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) conn).getResponseCode();
                if (code >= 400) {
                    fail(r, VGDrmStatusCodes.VGDRM_STATUS_DOWNLOAD_HTTP_ERROR, code);
                    return;
                }
            }
            long total = conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(r.file, "rw")) {
                long done;
                synchronized (this) {
                    r.totalBytes = total;
                    done = Math.min(r.bytes, r.file.length());
                }
                skipFully(in, done);
                out.seek(done);
                out.setLength(done);
                byte[] buf = new byte[CHUNK];
                int n;
                while ((n = in.read(buf)) > 0) {
                    try {
                        out.write(buf, 0, n);
                    } catch (IOException e) {
                        fail(r, VGDrmStatusCodes.VGDRM_STATUS_DOWNLOAD_WRITE_FAILED, 0);
                        return;
                    }
                    done += n;
                    if (!progress(r, done)) {
                        return;
                    }
                }
            }
            synchronized (this) {
                if (records.get(r.id) == r && downloadWorker == Thread.currentThread()
                        && r.state == VGDrmDownloadState.VGDRM_DOWNLOADING.getValue()) {
                    r.totalBytes = r.bytes;
                    setState(r, VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED);
                }
            }
        } catch (FileNotFoundException e) {
            fail(r, VGDrmStatusCodes.VGDRM_STATUS_ASSET_NOT_FOUND, 0);
        } catch (IOException e) {
            fail(r, VGDrmStatusCodes.VGDRM_STATUS_DOWNLOAD_CONNECTION_ERROR, 0);
        } finally {
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            if (s <= 0) {
                if (in.read() < 0) {
                    return;
                }
                s = 1;
            }
            n -= s;
        }
    }

    /** Records and reports progress; false when the download must stop (paused, deleted, held). */
    private boolean progress(Record r, long done) {
        long total;
        synchronized (this) {
            if (records.get(r.id) != r || downloadWorker != Thread.currentThread()) {
                return false;
            }
            r.bytes = done;
            total = r.totalBytes;
        }
        long id = r.id;
        post(() -> {
            for (Object l : listeners(VGDrmBaseService.VGDRM_LISTENER_TYPE_DOWNLOAD_PROGRESS)) {
                ((VGDrmOnDownloadProgressListener) l).onDownloadProgress(id, done, total, 0, 0);
            }
        });
        synchronized (this) {
            if (r.state != VGDrmDownloadState.VGDRM_DOWNLOADING.getValue()) {
                return false;
            }
            if (!mayDownload(r)) {
                setState(r, VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED);
                return false;
            }
        }
        return true;
    }

    private synchronized void fail(Record r, int reason, int payload) {
        if (records.get(r.id) != r || downloadWorker != Thread.currentThread()
                || r.state != VGDrmDownloadState.VGDRM_DOWNLOADING.getValue()) {
            return;
        }
        r.failureReason = reason;
        r.failurePayload = payload;
        setState(r, VGDrmDownloadState.VGDRM_DOWNLOAD_FAILED);
    }

    // ---------------------------------------------------------------- viewing sessions

    synchronized long createSession(int type, int sourceType) {
        if (!initialized || type < 0 || type > SESSION_TYPE_QUERY || sourceType < 0 || sourceType > SOURCE_LOCAL) {
            return 0;
        }
        Session s = new Session(newHandle(), type, sourceType);
        sessions.put(s.handle, s);
        return s.handle;
    }

    synchronized Session session(long handle) {
        return sessions.get(handle);
    }

    /** Starts a session: opening runs on the I/O pool, its outcome goes out as a viewing event. */
    synchronized int startSession(long handle) {
        Session s = sessions.get(handle);
        if (s == null) {
            return WRONG_PARAMS;
        }
        if (s.starting || s.started) {
            return FAILURE;
        }
        s.starting = true;
        io.execute(() -> {
            int code = open(s);
            synchronized (VgcCore.this) {
                s.starting = false;
                s.lastStatus = code;
                if (sessions.get(handle) != s) {
                    closeFile(s);
                    return;
                }
                s.started = isReady(code);
                notifyAll();
            }
            post(() -> {
                VGDrmViewingSessionManager manager;
                synchronized (VgcCore.this) {
                    manager = (initialized && sessions.get(handle) == s) ? viewingManager : null;
                }
                if (manager != null) {
                    manager.onViewingEvent(handle, code, 0);
                }
            });
        });
        return OK;
    }

    private static boolean isReady(int code) {
        return code == VGDrmStatusCodes.VGDRM_STATUS_PLAYBACK_READY || code == VGDrmStatusCodes.VGDRM_STATUS_CONTENT_INFO_READY;
    }

    /** Opens what a session plays or queries; returns the event code to report. */
    private int open(Session s) {
        if (s.isQuery()) {
            return queryContentInfo(s);
        }
        synchronized (this) {
            if (!activated) {
                return VGDrmStatusCodes.VGDRM_VIEWING_USER_NOT_ACTIVATED;
            }
        }
        if (s.isFile()) {
            File file;
            synchronized (this) {
                Record r = asset(s.recordId);
                if (r == null) {
                    return VGDrmStatusCodes.VGDRM_STATUS_ASSET_NOT_FOUND;
                }
                if (r.state != VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED.getValue()) {
                    return VGDrmStatusCodes.VGDRM_STATUS_ASSET_NOT_PLAYABLE;
                }
                file = r.file;
            }
            return openLocal(s, file);
        }
        synchronized (this) {
            if (s.secureSession != 0) {
                SecureSession peer = secureSessions.get(s.secureSession);
                if (peer == null || !peer.open) {
                    return VGDrmStatusCodes.VGDRM_STATUS_PROXIMITY_INVALID_SESSION;
                }
            }
        }
        File local = localFile(s.url);
        if (local != null) {
            return openLocal(s, local);
        }
        URI uri = absoluteUri(s.url);
        if (uri == null) {
            return VGDrmStatusCodes.VGDRM_STATUS_WRONG_URL_FORMAT;
        }
        synchronized (this) {
            s.localUrl = uri.toString();
        }
        return VGDrmStatusCodes.VGDRM_STATUS_PLAYBACK_READY;
    }

    private int openLocal(Session s, File file) {
        try {
            RandomAccessFile f = new RandomAccessFile(file, "r");
            synchronized (this) {
                s.openFile = f;
                s.localUrl = Uri.fromFile(file).toString();
            }
            return VGDrmStatusCodes.VGDRM_STATUS_PLAYBACK_READY;
        } catch (IOException e) {
            return VGDrmStatusCodes.VGDRM_STATUS_ASSET_NOT_FOUND;
        }
    }

    private static URI absoluteUri(String url) {
        try {
            URI uri = new URI(url);
            return uri.isAbsolute() ? uri : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The local file a URL names (a file: URL or an absolute path), or null. */
    private static File localFile(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        URI uri = absoluteUri(url);
        return (uri != null && "file".equals(uri.getScheme())) ? new File(uri.getPath()) : null;
    }

    /** Reads the session's HLS playlist and keeps its audio, subtitle tracks and bitrates. */
    private int queryContentInfo(Session s) {
        String text;
        try {
            File local = localFile(s.url);
            URI uri = absoluteUri(s.url);
            if (local == null && uri == null) {
                return VGDrmStatusCodes.VGDRM_STATUS_WRONG_URL_FORMAT;
            }
            URLConnection conn = local != null ? local.toURI().toURL().openConnection() : uri.toURL().openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(CONNECT_TIMEOUT_MS);
            if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() >= 400) {
                synchronized (this) {
                    s.lastPayload = ((HttpURLConnection) conn).getResponseCode();
                }
                return VGDrmStatusCodes.VGDRM_STATUS_CONTENT_SERVER_HTTP_ERROR;
            }
            try (InputStream in = conn.getInputStream()) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (FileNotFoundException e) {
            return VGDrmStatusCodes.VGDRM_STATUS_ASSET_NOT_FOUND;
        } catch (IOException | IllegalArgumentException e) {
            return VGDrmStatusCodes.VGDRM_STATUS_CONTENT_SERVER_HTTP_ERROR;
        }
        if (!text.startsWith("#EXTM3U")) {
            return VGDrmStatusCodes.VGDRM_STATUS_ASSET_NOT_PLAYABLE;
        }
        List<String[]> audio = new ArrayList<>();
        List<String[]> subtitles = new ArrayList<>();
        List<Integer> rates = new ArrayList<>();
        for (String line : text.split("\r?\n")) {
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                String bandwidth = attributes(line).get("BANDWIDTH");
                if (bandwidth != null) {
                    try {
                        rates.add(Integer.parseInt(bandwidth));
                    } catch (NumberFormatException e) {
                        // A malformed bandwidth names no bitrate.
                    }
                }
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                Map<String, String> a = attributes(line);
                String language = a.containsKey("LANGUAGE") ? a.get("LANGUAGE") : "";
                String name = a.containsKey("NAME") ? a.get("NAME") : language;
                if ("AUDIO".equals(a.get("TYPE"))) {
                    audio.add(new String[]{name, language});
                } else if ("SUBTITLES".equals(a.get("TYPE"))) {
                    subtitles.add(new String[]{name, language});
                }
            }
        }
        synchronized (this) {
            s.audioTracks.clear();
            s.audioTracks.addAll(audio);
            s.subtitleTracks.clear();
            s.subtitleTracks.addAll(subtitles);
            s.bitrates = new int[rates.size()];
            for (int i = 0; i < s.bitrates.length; i++) {
                s.bitrates[i] = rates.get(i);
            }
        }
        return VGDrmStatusCodes.VGDRM_STATUS_CONTENT_INFO_READY;
    }

    /** The attributes of an HLS tag line: KEY=value or KEY="quoted, value". */
    private static Map<String, String> attributes(String line) {
        Map<String, String> out = new HashMap<>();
        String list = line.substring(line.indexOf(':') + 1);
        int i = 0;
        while (i < list.length()) {
            int eq = list.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String key = list.substring(i, eq).trim();
            int end;
            String value;
            if (eq + 1 < list.length() && list.charAt(eq + 1) == '"') {
                int close = list.indexOf('"', eq + 2);
                close = close < 0 ? list.length() : close;
                value = list.substring(eq + 2, close);
                end = list.indexOf(',', close);
            } else {
                end = list.indexOf(',', eq);
                value = list.substring(eq + 1, end < 0 ? list.length() : end);
            }
            out.put(key, value);
            i = end < 0 ? list.length() : end + 1;
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[CHUNK];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Stops a session: its local file is closed and the session is gone. */
    synchronized void stopSession(long handle) {
        Session s = sessions.remove(handle);
        if (s != null) {
            s.started = false;
            closeFile(s);
            notifyAll();
        }
    }

    private static void closeFile(Session s) {
        if (s.openFile != null) {
            try {
                s.openFile.close();
            } catch (IOException e) {
                // Already closed.
            }
            s.openFile = null;
        }
    }

    // ---------------------------------------------------------------- secure sessions

    synchronized SecureSession secureSession(long handle) {
        return secureSessions.get(handle);
    }

    synchronized long createSecureSession() {
        SecureSession s = new SecureSession(newHandle());
        secureSessions.put(s.handle, s);
        return s.handle;
    }

    /** Opens a secure session: the peer is reached on the I/O pool, the status goes to the manager. */
    synchronized int openSecureSession(long handle, String peerIp, int peerPort) {
        SecureSession s = secureSessions.get(handle);
        if (s == null) {
            return VGDrmStatusCodes.VGDRM_STATUS_PROXIMITY_INVALID_SESSION;
        }
        if (!initialized) {
            return FAILURE;
        }
        if (peerIp == null || peerIp.isEmpty() || peerPort <= 0 || peerPort > 65535) {
            return WRONG_PARAMS;
        }
        s.peerIp = peerIp;
        s.peerPort = peerPort;
        boolean isActivated = activated;
        io.execute(() -> {
            int status = !isActivated ? VGDrmStatusCodes.VGDRM_STATUS_USER_NOT_ACTIVATED
                    : (connectMillis(peerIp, peerPort) >= 0 ? OK : VGDrmStatusCodes.VGDRM_STATUS_PROXIMITY_COMMUNICATION_ERROR);
            synchronized (VgcCore.this) {
                s.open = status == OK;
            }
            postProximity(handle, 0, status, 0);
        });
        return OK;
    }

    synchronized int closeSecureSession(long handle) {
        SecureSession s = secureSessions.remove(handle);
        if (s == null) {
            return VGDrmStatusCodes.VGDRM_STATUS_PROXIMITY_INVALID_SESSION;
        }
        s.open = false;
        return OK;
    }

    /** A proximity check: the peer's round trip time is measured and reported to the manager. */
    synchronized int doProximity(long handle) {
        SecureSession s = secureSessions.get(handle);
        if (s == null || !s.open) {
            return VGDrmStatusCodes.VGDRM_STATUS_PROXIMITY_INVALID_SESSION;
        }
        String ip = s.peerIp;
        int port = s.peerPort;
        io.execute(() -> {
            long millis = connectMillis(ip, port);
            int status = millis >= 0 ? OK : VGDrmStatusCodes.VGDRM_STATUS_PROXIMITY_CHECK_ERROR;
            synchronized (VgcCore.this) {
                s.lastProximityStatus = status;
            }
            postProximity(handle, 1, status, (int) Math.max(0, millis));
        });
        return OK;
    }

    private void postProximity(long handle, int action, int status, int payload) {
        post(() -> {
            VGDrmSecureSessionManager manager;
            synchronized (VgcCore.this) {
                manager = secureSessionManager;
            }
            if (manager != null) {
                manager.onProximityStatus(handle, action, status, payload);
            }
        });
    }

    /** Milliseconds to connect to the peer, or -1 when it can't be reached. */
    private static long connectMillis(String ip, int port) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            return (System.nanoTime() - start) / 1_000_000L;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- secure HTTP connections

    synchronized long createConnection() {
        if (!initialized) {
            return 0;
        }
        Connection c = new Connection(newHandle());
        connections.put(c.handle, c);
        return c.handle;
    }

    /** Sends one HTTP request on the I/O pool and reports the answer to the listener. */
    synchronized int openConnection(long handle, int method, String url, String headers, long length,
            byte[] content, int timeout, VGDrmSecureHttpConnectionListener listener) {
        Connection c = connections.get(handle);
        if (c == null) {
            return VGDrmSecureHttpConnectionException.VGDRM_SECURE_CONNECTION_INVALID_HANDLE;
        }
        String[] verbs = {"POST", "GET", "PUT", "DELETE", "HEAD"};
        if (method < 1 || method > verbs.length) {
            return VGDrmSecureHttpConnectionException.VGDRM_SECURE_CONNECTION_UNSUPPORTED_METHOD;
        }
        URI uri = absoluteUri(url);
        if (uri == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return VGDrmSecureHttpConnectionException.VGDRM_SECURE_CONNECTION_UNSUPPORTED_PROTOCOL;
        }
        if (listener == null) {
            return WRONG_PARAMS;
        }
        c.cancelled = false;
        String verb = verbs[method - 1];
        io.execute(() -> {
            int status = OK;
            byte[] body = null;
            HttpURLConnection http = null;
            try {
                http = (HttpURLConnection) uri.toURL().openConnection();
                c.inFlight = http;
                http.setRequestMethod(verb);
                if (timeout > 0) {
                    http.setConnectTimeout(timeout);
                    http.setReadTimeout(timeout);
                }
                if (headers != null) {
                    for (String line : headers.split("\r?\n")) {
                        int colon = line.indexOf(':');
                        if (colon > 0) {
                            http.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                        }
                    }
                }
                if (content != null && length > 0 && ("POST".equals(verb) || "PUT".equals(verb))) {
                    http.setDoOutput(true);
                    try (OutputStream out = http.getOutputStream()) {
                        out.write(content, 0, (int) Math.min(length, content.length));
                    }
                }
                int code = http.getResponseCode();
                InputStream in = code >= 400 ? http.getErrorStream() : http.getInputStream();
                body = in == null ? new byte[0] : readAll(in);
            } catch (SocketTimeoutException e) {
                status = VGDrmSecureHttpConnectionException.VGDRM_SECURE_CONNECTION_TIMEOUT;
            } catch (java.net.ConnectException | java.net.UnknownHostException e) {
                status = VGDrmSecureHttpConnectionException.VGDRM_SECURE_CONNECTION_COULDNT_CONNECT;
            } catch (IOException e) {
                status = VGDrmSecureHttpConnectionException.VGDRM_SECURE_CONNECTION_DROPPED;
            } finally {
                c.inFlight = null;
                if (http != null) {
                    http.disconnect();
                }
            }
            if (c.cancelled) {
                status = VGDrmSecureHttpConnectionException.VGDRM_SECURE_CONNECTION_MESSAGE_CANCELED;
                body = null;
            }
            int result = status;
            byte[] response = body;
            post(() -> listener.onSecureConnectionResult(handle, result, response));
        });
        return OK;
    }

    synchronized int cancelConnection(long handle, boolean destroy) {
        Connection c = destroy ? connections.remove(handle) : connections.get(handle);
        if (c == null) {
            return VGDrmSecureHttpConnectionException.VGDRM_SECURE_CONNECTION_INVALID_HANDLE;
        }
        HttpURLConnection http = c.inFlight;
        if (http != null) {
            c.cancelled = true;
            http.disconnect();
        }
        return OK;
    }
}
