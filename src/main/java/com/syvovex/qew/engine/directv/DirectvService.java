/*
 * Bridges the app to a native library: it copies the bundled binary and player configuration out
 * of raw resources, hands device, account and dongle details to the native init calls, and queries
 * the station for its info, addresses, ports and client list. The process methods each make one
 * pass over pgwsQueue for program details or over posterQueue for posters. They count attempts per
 * id, where 5 marks success, and space retries by a 24-hour window that both queues share.
 * startService must run first and ends with startPosterService; disablePgwsRequests stops the
 * passes, and verifyClient relies on secondTimesInit, which does its work once per instance.
 */
package com.syvovex.qew.engine.directv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.directv.application.android.go.production.R;
import com.google.common.base.Optional;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.InternalDongle;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.utility.ClientPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import unnamed.StringStore;
import unnamed.Logger;
import unnamed.Session;
import unnamed.ContentItem;
import unnamed.MediaItemInfo;
import unnamed.DeviceListWrapper;
import unnamed.ClnResultCode;
import unnamed.QewActivityAction;
import unnamed.Poster;
import unnamed.QewErrorHandler;
import unnamed.PosterManager;
import unnamed.StorageManager;
import unnamed.BroadcastSender;
import unnamed.FileDownloader;
import unnamed.QewEngineManager;
import unnamed.FeaturesConfiguration;
import unnamed.AllContentManager;
import unnamed.StationDevice;
import unnamed.DeviceManager;
import unnamed.ReleaseChannel;
import unnamed.NetworkUtility;
import unnamed.NetworkManager2;
import unnamed.SdkVersionGate;
import unnamed.ProgramInfo;
import unnamed.QewSettings;
import unnamed.StringHelper;
import unnamed.ResourceInfo;
import unnamed.NamedThread;
import unnamed.StationConfigManager;
import unnamed.ImportDownloadTask;
import unnamed.MediaItemInfo3;
import unnamed.NomadFindTask;
import unnamed.PgwsProcessingThread;
import unnamed.DirectvServiceStateListener;
import unnamed.NomadResult;
import unnamed.XmlParser;
import unnamed.DeviceIdentifier;
import unnamed.DrmManager;
import unnamed.PreferencesManager;
import unnamed.UrlMedia;

/**
 * Each static helper here (getInstance, startService, startPosterService, resetState) fetches the
 * instance from the injector, so with this scope they all act on one object whose queues, maps and
 * flags are shared by every thread that calls in.
 */
@Singleton
public class DirectvService {
    /**
     * Used only by the non-live branch of startService, where these three values go into the
     * customer, user and credential slots of initDirectvService and initNDSDirectvService in place
     * of stored account data.
     */
    private static String defaultGen = "Nexora_Gen01";
    private static String defaultUserName = "guest";
    private static String defaultPassword = "password";
    /**
     * Raw resource id that copyProfileConfig opens to write qewplayerconfigure.xml into the mw
     * directory.
     */
    private static int configResId;
    /**
     * Raw resource id that copyNativeBinary opens to write libjavasecureops.bin into the app files
     * directory.
     */
    private static int nativeLibResId;
    // Nothing else calls the two setters; without them both ids stay 0 and the copies fail.
    static { setConfigResId(); setNativeLibResId(); }
    /**
     * Set by markNomadFindDone and read by the wait loop in changeNomadPorts; volatile so a write
     * made on the find thread is seen by that loop without a lock.
     */
    private static volatile boolean nomadFindDone = false;
    /**
     * changeNomadPorts resets this to -1 before starting a find and returns whatever it holds when
     * the wait ends, so -1 comes back when no result was set in time.
     */
    private static volatile int nomadFindResult = -1;
    public static boolean initialized = false;
    /**
     * Only its errCode is read: the error checks in getDongleDevice, updateDongleRemoteAddress and
     * getClientListStatus compare a response's errCode against it, each paired with its own
     * errCodeEx value.
     */
    public static final DongleResponse defaultResponse = new DongleResponse(2, 0, "", 0, 0);
    /**
     * Monitor guarding read-modify-write steps on the attempt maps; posterLock names the same
     * object, so holding either one blocks the other.
     */
    public static final Object lock = new Object();
    public static final Object posterLock = lock;

    /**
     * startService also calls injectMembers on the instance right after NDSInit, so these fields
     * are set again there.
     */
    @Inject
    public Logger logger;
    /**
     * Its live flag, config channel, name, url and description choose which init branch runs and
     * which activation values reach the native calls.
     */
    @Inject
    public ContentItem activation;
    /**
     * verifyClient casts this to DrmManager to report DRM availability and startService asks it
     * whether the user is logged in, so the bound object has to be a DrmManager.
     */
    @Inject
    public Session client;
    @Inject
    public Context context;
    @Inject
    private FeaturesConfiguration featuresConfiguration;
    @Inject
    public StringStore account;
    @Inject
    public AllContentManager allContentManager;
    @Inject
    public PosterManager posterManager;
    @Inject
    public DeviceManager deviceManager;
    @Inject
    public NetworkManager2 networkManager;
    @Inject
    private DeviceCommunicationManager deviceCommunicationManager;
    @Inject
    private StorageManager storageManager;
    @Inject
    private PreferencesManager preferencesManager;
    /**
     * These strings are refilled by secondTimesInit, initWithCredentials and the non-live
     * startService path just before initNDSDirectvService, which takes them by position.
     */
    public String macAddress;
    public String nativeLibPath;
    public String manufacturer;
    public String userAgent = "";
    /**
     * Overwritten with PreferencesManager.getCustomerId() by secondTimesInit and
     * initWithCredentials before any native call that uses it.
     */
    public String customerId = "Nexora_Cust01";
    public String userId = "";
    public String token = "";
    public String dongleIp = "";
    public String dongleSerial = "";
    public String deviceParent;
    public String deviceType;
    public String osVersion;
    public String deviceModel = "";
    public String deviceId = "";
    /**
     * copyNativeBinary sets filesDirPath, binaryPath and nativeLibPath outright, while initPaths
     * fills all three only when one is null, so after a copy initPaths leaves them alone.
     */
    public String binaryPath;
    public String filesDirPath;
    public boolean ready = false;
    /**
     * Wall-clock milliseconds of the last failed poster download or failed details fetch; 0 until
     * one fails. Both queues share it, so a failure on one delays gated retries on the other.
     */
    private long lastFailureTime = 0L;
    /**
     * Attempt count last let through once the 24-hour window had passed; posters and program
     * details both compare their own count against it.
     */
    private int lastRetryValue = 0;
    /**
     * processBatchThumbnailRequests walks its keys as program ids, while downloadBatchPoster looks
     * up a poster's vendorId in it; filterMissingPosters counts an absent or empty value as
     * missing.
     */
    public final HashMap posterUrls = new HashMap();
    /**
     * Program id mapped to a comma-joined list of media ids, e.g. "P1" -> "m1,m2";
     * processBatchThumbnailRequests builds the poster from the first id and, on success, posts an
     * import task for each.
     */
    public final HashMap groupedMediaIds = new HashMap();
    /**
     * Poster id mapped to its attempt count: queuePosterDownload seeds 0, failures add 1 up to 5,
     * and a successful download writes 5; an id present here is not queued again by
     * queuePosterDownload.
     */
    public final HashMap posterAttempts = new HashMap();
    /**
     * Media id mapped to its program-details attempt count under the same 0-to-5 rule; a count of
     * 5 makes fetchProgramDetails return true at once.
     */
    public final HashMap mediaAttempts = new HashMap();
    /**
     * Poster load tasks; a poster with a null or empty id is the stop marker that ends a
     * processPosterRequests pass.
     */
    public final LinkedBlockingQueue posterQueue = new LinkedBlockingQueue();
    /**
     * Media waiting for program details; failed fetches are put back unless already queued, and a
     * null or empty-id media ends the pass.
     */
    public final LinkedBlockingQueue pgwsQueue = new LinkedBlockingQueue();
    /**
     * Cleared by disablePgwsRequests and set again by startPosterService; processPgwsRequests,
     * processBatchThumbnailRequests and processPosterRequests check it between items.
     */
    public volatile boolean running = true;
    /**
     * Program ids already added to a batch string by processThumbnailQueue; a later poster for one
     * of them spreads existing poster files instead of batching the program again.
     */
    public ArrayList processedIds = new ArrayList();
    public boolean enabled = true;
    public QewStatisticsManager statisticsManager;
    /**
     * Guards secondTimesInit so its body runs once; later calls skip straight to the log and
     * return 0.
     */
    private boolean secondTimesInitDone = false;

    /**
     * Returns its argument so a caller can set and use the result in one expression.
     */
    public static int setNomadFindResult(int result) {
        nomadFindResult = result;
        return result;
    }

    /**
     * Returns true so it can stand in a boolean expression; once this flag is set, the wait loop
     * in changeNomadPorts stops.
     */
    public static boolean markNomadFindDone() {
        nomadFindDone = true;
        return true;
    }

    /**
     * Built from the parent of the storage files directory, e.g. "/data/user/0/app/files" gives
     * "/data/user/0/app/lib/libjavasecureops.so"; copyProfileConfig passes it to setupProfile.
     */
    private String getNativeLibPath() {
        return this.featuresConfiguration.storage.filesDir.getParent() + "/lib/libjavasecureops.so";
    }

    /**
     * Splits the comma list and keeps the ids whose url is absent or empty, in input order:
     * "a,b,c" with urls {a:"x", b:""} returns [b, c]; an empty string splits to one empty id and
     * gives [""] unless "" has a url.
     */
    public static ArrayList filterMissingPosters(@NotNull String ids, @NotNull HashMap urls) {
        ArrayList missing = new ArrayList();
        for(String id : ids.split(",")) {
            if(TextUtils.isEmpty((CharSequence)urls.get(id))) {
                missing.add(id);
            }
        }

        return missing;
    }

    /**
     * One pass over the poster queue that collects program ids needing a batch thumbnail query and
     * returns them comma-joined, e.g. "P1,P2", or "" when none. A program seen for the first time
     * is recorded in processedIds and groupedMediaIds and its poster leaves the queue; a later
     * poster of a recorded program copies any valid grouped poster file onto the media and also
     * leaves. Channel and UrlMedia posters are put back, and posters whose media is gone or whose
     * file is already valid are dropped.
     */
    public final String processThumbnailQueue() {
        String programIds = "";
        // Bounding the loop by the size at entry keeps the posters put back during this pass from
        // being taken a second time.
        int size = this.posterQueue.size();

        for(int i = 0; i < size; i++) {
            try {
                Poster poster = (Poster)this.posterQueue.take();
                if(poster == null) {
                    continue;
                }

                // A poster with a source is a channel poster, which this method does not batch, so
                // it goes back on the queue for processPosterRequests.
                if(poster.source != null) {
                    this.posterQueue.add(poster);
                    continue;
                }

                Media media = this.allContentManager.findMediaById(poster.id);
                if(media == null) {
                    continue;
                }

                // UrlMedia posters are not batched by program id; they go back on the queue
                // untouched.
                if(media instanceof UrlMedia) {
                    this.posterQueue.add(poster);
                    continue;
                }

                String programId = media.getProgramId();
                if(poster.isPosterFileValid()) {
                    continue;
                }

                // Program not yet in processedIds: record this media id, append the program to the
                // result and mark it processed; the poster itself is not put back.
                if(!this.processedIds.contains(programId)) {
                    String grouped = (String)this.groupedMediaIds.get(programId);
                    // With "m1" already stored for P1 and this media m2 the entry becomes "m1,m2";
                    // with nothing stored it is just "m2".
                    String value = TextUtils.isEmpty(grouped) ? media.getId() : grouped + "," + media.getId();
                    this.groupedMediaIds.put(programId, value);
                    // Commas go only between ids, so P1 then P2 give "P1,P2".
                    programIds = programIds + (TextUtils.isEmpty(programIds) ? programId : "," + programId);
                    this.processedIds.add(programId);
                    continue;
                }

                // Program already batched: for every grouped media id, a poster whose file is now
                // valid has its path pushed through processPosterFile or, when the dequeued media
                // has a group, saved for the group id and set on every tagged item of that group.
                for(String mediaId : ((String)this.groupedMediaIds.get(programId)).split(",")) {
                    Media groupedMedia = this.allContentManager.findMediaById(mediaId);
                    if(groupedMedia != null) {
                        Poster groupedPoster = this.posterManager.createLoadTask(groupedMedia);
                        if(groupedPoster.isPosterFileValid()) {
                            // The group test and group id come from the dequeued media, not from
                            // groupedMedia.
                            if(media.hasGroup()) {
                                String groupId = media.getGroupId();
                                String absolutePath = groupedPoster.posterFile.getAbsolutePath();
                                PreferencesManager.savePosterPath(groupId, absolutePath);
                                for(MediaItemInfo3 item : this.allContentManager.findTags(groupId)) {
                                    ((Media)item).setPosterPath(absolutePath);
                                }
                            } else {
                                this.processPosterFile(groupedPoster);
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupted take is logged and the loop moves on to its next count.
                this.logger.error("DirectvServicewhen fectching from thumbnail queue, it got an exception", e);
            }
        }

        return programIds;
    }

    /**
     * One pass over the program-details queue. Each media has its attempt counted, then
     * fetchProgramDetails runs for it or for the items of its group, and a failed fetch puts the
     * media back unless it is already queued. An empty queue costs a one-second sleep before
     * returning, which keeps a caller that loops on this method from spinning.
     */
    public final void processPgwsRequests() {
        try {
            int size = this.pgwsQueue.size();
            if(size <= 0) {
                try {
                    QewSettings.getPollMs();
                    Thread.sleep(1000L);
                    return;
                } catch (InterruptedException e) {
                    this.logger.debug("DirectvServiceschedulePGWS:  sleep was interrupted", e);
                    return;
                }
            }

            // size is read before it is decremented, so a queue of 3 gives exactly 3 takes unless
            // running turns false first.
            while(size-- > 0 && this.running) {
                Media media = (Media)this.pgwsQueue.take();
                boolean exit;
                // A null or empty-id media is treated as a stop notice and ends the pass at once.
                if(media == null) {
                    this.logger.warn("DirectvServiceprocessPGWSRequests thread:  ending on exit notification");
                    exit = true;
                } else if(TextUtils.isEmpty(media.getId())) {
                    this.logger.warn("DirectvServiceprocessPGWSRequests thread:  ending on exit notification");
                    exit = true;
                } else {
                    exit = false;
                }

                if(exit) {
                    this.logger.warn("DirectvServiceprocessPGWSRequests thread:  ending on exit notification");
                    return;
                }

                String id = media.getId();
                // First sight of an id stores 0; each later pass adds 1 until 5, so an id taken on
                // three passes holds 2, and a stored 5 is not raised further.
                synchronized(lock) {
                    if(this.mediaAttempts.containsKey(id)) {
                        int attempts = (Integer)this.mediaAttempts.get(id);
                        if(attempts < 5) {
                            attempts++;
                            this.mediaAttempts.put(id, attempts);
                        }
                    } else {
                        this.mediaAttempts.put(id, 0);
                    }
                }

                // Grouped media: the group's items are tried in order until one fetch succeeds.
                // Each failure before that puts the original media back once, and every item after
                // the success copies its star rating, is marked loaded and gets 5 attempts, so
                // fetchProgramDetails returns at once for it.
                if(media.hasGroup()) {
                    boolean found = false;
                    MediaItemInfo3 first = null;
                    for(MediaItemInfo3 item : this.allContentManager.findTags(media.getGroupId())) {
                        if(this.running) {
                            if(!found) {
                                if(!this.fetchProgramDetails((Media)item)) {
                                    if(!this.pgwsQueue.contains(media)) {
                                        this.pgwsQueue.add(media);
                                    }
                                    continue;
                                }

                                found = true;
                                first = item;
                                continue;
                            }

                            ((Media)item).setStarRating(first.getStarRating());
                            ((Media)item).programDetailsLoaded = true;
                            this.mediaAttempts.put(item.getId(), 5);
                            continue;
                        }

                        // When running turns false mid-group, the media is put back and the walk
                        // stops, so the group resumes on a later pass.
                        if(!this.pgwsQueue.contains(media)) {
                            this.pgwsQueue.add(media);
                        }
                        break;
                    }
                    // A grouped media is finished here, and the ungrouped fetch below is skipped.
                    continue;
                }

                // Ungrouped media: one fetch, put back on failure unless already waiting.
                if(!this.fetchProgramDetails(media) && !this.pgwsQueue.contains(media)) {
                    this.pgwsQueue.add(media);
                }
            }
        } catch (InterruptedException e) {
            this.logger.error("[DirectvService] caught exception: ", e);
        } catch (Exception e) {
            // Other failures are logged and end the pass; the queue keeps whatever was not yet
            // taken.
            this.logger.error("DirectvService", "processPGWSRequests:  when request pg info, caught exception", e);
        }
    }

    /**
     * Downloads batch thumbnails one program id at a time from posterUrls, building each poster
     * from the first media id grouped under that program. A poster whose file is already valid is
     * skipped; a successful download posts an import task for every media id of the program, and a
     * failed one puts the poster back. A one-second pause follows each attempted program, and the
     * pass returns early when isPosterRequestInvalid rejects the poster or running turns false
     * after the network wait.
     */
    public final void processBatchThumbnailRequests() {
        try {
            for(String programId : (Set<String>)this.posterUrls.keySet()) {
                if(this.running) {
                    // A program id with no groupedMediaIds entry makes this lookup null, and the
                    // split then throws into the general catch, which ends the pass.
                    String[] mediaIds = ((String)this.groupedMediaIds.get(programId)).split(",");
                    Media media = AllContentManager.getInstance().findMediaById(mediaIds[0]);
                    // A missing media skips this program, and the loop goes on to the next one.
                    if(media != null) {
                        Poster poster = this.posterManager.createLoadTask(media);
                        if(!this.isPosterRequestInvalid(poster)) {
                            String mediaId = media.getId();
                            if(poster.isPosterFileValid()) {
                                this.logger.warn("DirectvService processBatchPGThumbnailRequests - Poster already present. Poster:"
                                        + poster + " move to next request");
                                continue;
                            }

                            // Without network the poster is queued again before a 2-second wait,
                            // and the download below is still tried afterwards if running holds.
                            if(!this.networkManager.isNetworkAvailable()) {
                                this.posterQueue.put(poster);
                                this.logger.error("DirectvServiceprocessBatchPGThumbnailRequests - waiting for network");
                                Thread.sleep(2000L);
                            }

                            if(this.running) {
                                if(this.downloadBatchPoster(poster, media)) {
                                    // One ImportDownloadTask per grouped media id is posted to the
                                    // engine handler, e.g. "m1,m2,m3" posts three tasks.
                                    int length = mediaIds.length;
                                    for(int i = 0; i < length; i++) {
                                        ImportDownloadManager manager = ImportDownloadManager.getInstance();
                                        QewEngineManager qewEngine = manager.qewEngine;
                                        ImportDownloadTask task = new ImportDownloadTask(manager, mediaIds[i]);
                                        qewEngine.handler.post(task);
                                    }
                                } else {
                                    this.posterQueue.put(poster);
                                }

                                try {
                                    QewSettings.getPollMs();
                                    Thread.sleep(1000L);
                                    continue;
                                } catch (InterruptedException e) {
                                    this.logger.debug("DirectvServiceschedulePGWS:  sleep was interrupted", e);
                                    continue;
                                }
                            }
                        }
                        // Reached when the poster is rejected or running turned false after the
                        // network wait; the remaining programs wait for the next pass.
                        return;
                    }
                }
            }
        } catch (InterruptedException e) {
            this.logger.debug("[DirectvService] caught exception: " + e.getMessage());
        } catch (Exception e) {
            this.logger.debug("DirectvServiceprocessPGWSRequests:  when request pg thumbnail, caught exception" + e.getMessage());
        }
    }

    /**
     * One pass over the poster queue that downloads individual posters behind the retry gate. Each
     * poster taken is dropped (already valid, or gated out), put back (throttled) or downloaded,
     * and a download is followed by an ImportDownloadTask for its id whatever the result. A
     * rejected poster, such as the stop marker from disablePgwsRequests, ends the pass.
     */
    public final void processPosterRequests() {
        try {
            int size = this.posterQueue.size();

            while(size-- > 0 && this.running) {
                Poster poster = (Poster)this.posterQueue.take();
                // The stop marker ends the whole pass rather than being skipped, and it is not put
                // back.
                if(this.isPosterRequestInvalid(poster)) {
                    return;
                }

                String id = poster.id;
                if(poster.isPosterFileValid()) {
                    this.logger.warn("DirectvService Poster already present. Poster:" + poster + " move to next request");
                    continue;
                }

                // Without network the poster is queued again before a 2-second wait; if running
                // still holds, the gate below is still applied to it.
                if(!this.networkManager.isNetworkAvailable()) {
                    this.posterQueue.put(poster);
                    this.logger.error("DirectvService processPGWSRequests:  waiting for network");
                    Thread.sleep(2000L);
                }

                if(!this.running) {
                    return;
                }

                boolean download = false;
                // The id must already be in posterAttempts (queuePosterDownload seeds 0). Counts 0
                // and 1 download at once; 2 to 4 above lastRetryValue download only after the
                // 24-hour window; any other count skips the download, and the poster is not put
                // back.
                int attempts = (Integer)this.posterAttempts.get(id);
                if(attempts <= 1) {
                    download = true;
                } else if(attempts > 1 && attempts < 5 && attempts > this.lastRetryValue) {
                    // 86400000 ms is 24 hours; a download is allowed only once that much time has
                    // passed since lastFailureTime, and lastRetryValue then records this count.
                    if(new Date().getTime() - this.lastFailureTime >= 86400000L) {
                        this.lastRetryValue = attempts;
                        download = true;
                    } else {
                        download = false;
                        // Post-decrement compares the old value: a count of 3 is stored as 2, 4 as
                        // 3, and 2 stays 2, so throttling lowers a count by one but never below 2.
                        if(attempts-- > 2) {
                            synchronized(lock) {
                                this.posterAttempts.put(id, attempts);
                            }
                        }

                        // A throttled poster goes back on the queue for a later pass.
                        if(!this.posterQueue.contains(poster)) {
                            this.posterQueue.put(poster);
                        }
                    }
                }

                // The import task is posted whether or not the download succeeded, and no pause
                // follows.
                if(download) {
                    this.downloadIndividualPoster(poster);
                    ImportDownloadManager manager = ImportDownloadManager.getInstance();
                    QewEngineManager qewEngine = manager.qewEngine;
                    ImportDownloadTask task = new ImportDownloadTask(manager, id);
                    qewEngine.handler.post(task);
                    continue;
                }

                // Skipped and throttled posters cost a one-second pause before the next one.
                try {
                    QewSettings.getPollMs();
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    this.logger.debug("DirectvServiceschedulePGWS:  sleep was interrupted", e);
                }
            }
        } catch (InterruptedException e) {
            this.logger.error("[DirectvService] caught exception: ", e);
        } catch (Exception e) {
            this.logger.error("DirectvService processPGWSRequests:  when request pg thumbnail, caught exception", e);
        }
    }

    /**
     * Fetches the poster from the url stored under its vendorId into "<poster path>.1", then
     * saveEncryptedPoster turns that temp file into the poster file, e.g. "/x/p.jpg" via
     * "/x/p.jpg.1". Success writes 5 attempts and pushes the path to the media and its group;
     * failure counts an attempt, deletes any poster file, requeues the poster and stamps
     * lastFailureTime. An empty url returns false without touching counters or the queue.
     */
    private boolean downloadBatchPoster(@NotNull Poster poster, @NotNull Media media) {
        String absolutePath = poster.posterFile.getAbsolutePath();
        String tempPath = poster.posterFile.getAbsolutePath() + ".1";
        String url = (String)this.posterUrls.get(poster.vendorId);
        if(TextUtils.isEmpty(url)) {
            this.logger.debug("DirectvService downloadBatchPoster - stop download thumbnail for poster(" + poster.id
                    + ") 'cause its url is empty");
            return false;
        }

        boolean success;
        // success stays true only when both the download and the encrypted save succeed.
        if((success = new FileDownloader(url, tempPath, this.logger).download())
                && !this.posterManager.saveEncryptedPoster(tempPath, absolutePath)) {
            success = false;
        }

        if(success) {
            this.logger.error("DirectvService downloadBatchPoster - Successfully download the thumbnail (" + absolutePath
                    + ") for media (" + poster.id + "," + media.getTitle() + ")");
            // Grouped media share one poster: the path is saved for the group id and set on every
            // tagged item of the group.
            if(media.hasGroup()) {
                String groupId = media.getGroupId();
                PreferencesManager.savePosterPath(groupId, absolutePath);
                for(MediaItemInfo3 item : this.allContentManager.findTags(groupId)) {
                    ((Media)item).setPosterPath(absolutePath);
                }
            }

            synchronized(lock) {
                this.posterAttempts.put(poster.id, 5);
            }
            // processPosterFile runs only when the saved poster file passes isPosterFileValid.
            if(poster.isPosterFileValid()) {
                this.processPosterFile(poster);
            } else {
                this.logger.warn(" [downloadBatchPoster] poster file is not present after downloaded. Poster:" + poster);
            }
        } else {
            this.logger.error("DirectvService downloadBatchPoster - Failure to download the thumbnail (" + absolutePath
                    + ") for media (" + media.getId() + "," + media.getTitle() + ")");
            this.incrementPosterAttempts(poster.id);
            File file = poster.posterFile;
            // A partial or stale poster file is removed before the retry; a failed delete is only
            // logged.
            if(file.exists() && !file.delete()) {
                this.logger.debug("DirectvService downloadBatchPoster - unable to delete file:" + poster);
            }

            if(!this.posterQueue.contains(poster)) {
                this.posterQueue.add(poster);
            }

            this.lastFailureTime = System.currentTimeMillis();
        }

        return success;
    }

    /**
     * Media posters are fetched by the native getPGWSThumbnail with the vendorId; channel posters
     * (with a source) use the channel logo url string resource followed by the source's extra and
     * ".png". The result goes through the same temp-file, encrypted-save and success or failure
     * bookkeeping as downloadBatchPoster.
     */
    private boolean downloadIndividualPoster(@NotNull Poster poster) {
        String absolutePath = poster.posterFile.getAbsolutePath();
        String tempPath = poster.posterFile.getAbsolutePath() + ".1";
        this.logger.error("DirectvService download individual poster");
        Media media = null;
        boolean success;
        if(poster.source == null) {
            media = this.allContentManager.findMediaById(poster.id);
            // A poster whose media is gone counts as a failed download, so it gains an attempt, is
            // requeued and stamps lastFailureTime.
            if(media == null) {
                success = false;
            } else {
                // ResourceInfo media is only logged here and takes the same thumbnail path as
                // other media.
                if(media instanceof ResourceInfo) {
                    String vendorId = poster.vendorId;
                    this.logger.error("it is channelSchedule object " + vendorId);
                }

                // The index argument is 0 on the only call in this class.
                success = this.getPGWSThumbnail(poster.vendorId, tempPath, 0);
            }
        } else {
            String url = QewEngineManager.getInstance().context.getString(R.string.channel_logo_url)
                    + ((MediaItemInfo)poster.source).extra + ".png";
            success = new FileDownloader(url, tempPath, this.logger).download();
        }

        if(success) {
            this.logger.error("DirectvService successful to download individual poster");
            if(!this.posterManager.saveEncryptedPoster(tempPath, absolutePath)) {
                success = false;
            }
        }

        if(success) {
            // media stays null for channel posters, so only media posters share their path with a
            // group.
            if(media != null && media.hasGroup()) {
                String groupId = media.getGroupId();
                PreferencesManager.savePosterPath(groupId, absolutePath);
                for(MediaItemInfo3 item : this.allContentManager.findTags(groupId)) {
                    ((Media)item).setPosterPath(absolutePath);
                }
            }

            synchronized(lock) {
                this.posterAttempts.put(poster.id, 5);
            }
            if(poster.isPosterFileValid()) {
                this.processPosterFile(poster);
            } else {
                this.logger.warn("DirectvService [downloadBatchPoster] poster file is not present after downloaded. Poster:"
                        + poster);
            }
        } else {
            this.logger.error("DirectvService failure to download individual poster");
            this.incrementPosterAttempts(poster.id);
            File file = poster.posterFile;
            if(file.exists() && !file.delete()) {
                this.logger.debug("DirectvService downloadBatchPoster - unable to delete file:" + poster);
            }

            if(!this.posterQueue.contains(poster)) {
                this.posterQueue.add(poster);
            }

            this.lastFailureTime = System.currentTimeMillis();
        }

        return success;
    }

    /**
     * An unknown id starts at 0, so its first failure records 0, not 1; known ids gain 1 up to 5,
     * e.g. three failures after queuePosterDownload's 0 leave 3.
     */
    private void incrementPosterAttempts(@NotNull String id) {
        synchronized(lock) {
            if(this.posterAttempts.containsKey(id)) {
                int attempts = (Integer)this.posterAttempts.get(id);
                if(attempts < 5) {
                    attempts++;
                    this.posterAttempts.put(id, attempts);
                }
            } else {
                this.posterAttempts.put(id, 0);
            }
        }
    }

    /**
     * Returns true for null or an empty id; callers treat true as the stop notice and end their
     * pass.
     */
    private boolean isPosterRequestInvalid(Poster poster) {
        if(poster == null) {
            this.logger.warn("DirectvServiceprocessPGWSRequests thread:  ending on exit notification");
            return true;
        }

        if(TextUtils.isEmpty(poster.id)) {
            this.logger.warn("DirectvServiceprocessPGWSRequests thread:  ending on exit notification");
            return true;
        }

        return false;
    }

    /**
     * Returns true when the media needs no more work (a count of 5 or more, details already
     * loaded, no program id, or a successful fetch) and false when throttled or when the fetch
     * returned nothing. The gate mirrors processPosterRequests, except that a missing count reads
     * as 0 and counts of 2 to 4 at or below lastRetryValue go on to fetch instead of being
     * skipped.
     */
    private boolean fetchProgramDetails(Media media) {
        int attempts;
        Integer count = (Integer)this.mediaAttempts.get(media.getId());
        attempts = count != null ? count : 0;
        if(attempts > 1 && attempts < 5 && attempts > this.lastRetryValue) {
            // Within 24 hours of the last failure the count drops by one if above 2, the thread
            // sleeps a second and false tells the caller to requeue.
            if(new Date().getTime() - this.lastFailureTime < 86400000L) {
                if(attempts-- > 2) {
                    this.mediaAttempts.put(media.getId(), attempts);
                }

                try {
                    QewSettings.getPollMs();
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    this.logger.debug("DirectvServiceschedulePGWS:  sleep was interrupted", e);
                }

                return false;
            }

            // The 24-hour window has passed: this count becomes the new lastRetryValue and the
            // fetch goes ahead.
            this.lastRetryValue = attempts;
        } else if(attempts >= 5) {
            return true;
        }

        if(!media.programDetailsLoaded) {
            this.logger.error("DirectvService1. call setProgramDetails(" + media.getId() + ")");
            this.logger.error("DirectvService2. call getProgramDetailXML(" + media.getProgramId() + ")");
            // With no program id nothing can be fetched, so true keeps the caller from requeueing
            // the media.
            if(TextUtils.isEmpty(media.getProgramId())) {
                return true;
            }

            String programDetailXML = this.getProgramDetailXML(media.getProgramId());
            if(programDetailXML != null && !programDetailXML.equalsIgnoreCase("")) {
                // Debug builds append each details XML to the file programdetailxml in the debug
                // directory, seeking to the end so earlier dumps are kept.
                if(ContentItem.isDebugEnabled()) {
                    this.logger.error("DirectvService ========================================PGWS INFORMATION ++++++++++++++++++++++++++++++\n"
                            + programDetailXML);
                    File dir = this.featuresConfiguration.storage.getDebugDir();
                    if(dir != null) {
                        if(!dir.exists() && !dir.mkdirs()) {
                            this.logger.debug("Unable to create directory:" + dir);
                        }

                        File file = new File(dir, "programdetailxml");
                        RandomAccessFile randomAccessFile = null;
                        try {
                            randomAccessFile = new RandomAccessFile(file, "rw");
                            long offset = randomAccessFile.length();
                            randomAccessFile.seek(offset);
                            // getBytes() encodes with the platform default charset.
                            randomAccessFile.write(programDetailXML.getBytes());
                        } catch (FileNotFoundException e) {
                            this.logger.debug("DirectvServicecould not open new xml file for reading and writing: "
                                    + e.getMessage());
                        } catch (IOException e) {
                            this.logger.debug("DirectvServiceio exception filling xml file: " + e.getMessage());
                        } finally {
                            if(randomAccessFile != null) {
                                try {
                                    randomAccessFile.close();
                                } catch (IOException e) {
                                    this.logger.debug("DirectvServiceio exception closing random access xml file:"
                                            + e.getMessage());
                                }
                            }
                        }
                    }
                }

                // An empty parse result leaves the media's star rating as it was.
                String starRating = XmlParser.parseProgramDetailQuery(programDetailXML, "starRating");
                if(!"".equals(starRating)) {
                    media.setStarRating(starRating);
                }

                String originalAirDate = XmlParser.parseProgramDetailQuery(programDetailXML, "originalAirDate");
                if(!"".equals(originalAirDate)) {
                    // Only the date part is kept and its dashes removed: "YYYY-MM-DDThh:mm:ss"
                    // becomes "YYYYMMDD".
                    media.setReleaseDate(originalAirDate.split("T")[0].replaceAll("-", ""));
                }

                media.programDetailsLoaded = true;
                this.mediaAttempts.put(media.getId(), 5);
                return true;
            }

            // A null or empty XML counts as a failure: lastFailureTime is stamped so the 24-hour
            // gate starts, while the attempt count is raised by processPgwsRequests, not here.
            this.lastFailureTime = new Date().getTime();
            return false;
        }

        return true;
    }

    /**
     * Media posters set the media's poster path; channel posters write the path into the source's
     * keyword field instead. Failures are only logged.
     */
    private void processPosterFile(@NotNull Poster poster) {
        try {
            if(poster.source == null) {
                Media media = AllContentManager.getInstance().findMediaById(poster.id);
                if(media != null) {
                    media.setPosterPath(poster.posterFile.getAbsolutePath());
                }
                return;
            }

            ((MediaItemInfo)poster.source).keyword = poster.posterFile.getAbsolutePath();
        } catch (Exception e) {
            this.logger.debug("DirectvServiceprocessPosterFile:  caught exception", e);
        }
    }

    /**
     * Wifi is only switched on when it is off, and it is switched off again afterwards. While on,
     * the method polls every 2 seconds until it reports a non-empty MAC that matches the saved
     * one, when a saved one exists, for at most 30 polls (60 s) or until the thread is interrupted;
     * then the last MAC read is returned. If wifi is already on, the MAC read here is returned as
     * is and may be empty.
     */
    private String getWifiMacAddress() {
        WifiManager wifiManager = (WifiManager)QewEngineManager.getInstance().context.getSystemService("wifi");
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        String macAddress = DeviceCommunicationManager.getInstance().getMacAddress();
        QewEngineManager.getInstance();
        String savedMacAddress = QewEngineManager.getSavedMacAddress();
        // The test holds exactly when wifi is off, whatever the MAC read above, so with wifi on no
        // polling happens.
        if((TextUtils.isEmpty(macAddress) || !wifiEnabled) && !wifiEnabled) {
            wifiManager.setWifiEnabled(true);
            // Wait until wifi is on and reports the expected MAC address
            int polls = 0;
            // wifiEnabled doubles as the exit flag: it goes back to false when the MAC is empty or
            // differs from the saved one, so only a good read ends the loop early.
            while(!wifiEnabled && polls++ < 30) {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    this.logger.debug("Exception", e);
                    Thread.currentThread().interrupt();
                    break;
                }

                if(wifiEnabled = wifiManager.isWifiEnabled()) {
                    macAddress = DeviceCommunicationManager.getInstance().getMacAddress();
                    if(TextUtils.isEmpty(macAddress)) {
                        wifiEnabled = false;
                        continue;
                    }

                    // The read MAC is trimmed and compared ignoring case; an empty saved MAC
                    // accepts any non-empty read.
                    if(!TextUtils.isEmpty(savedMacAddress) && !savedMacAddress.equalsIgnoreCase(macAddress.trim())) {
                        wifiEnabled = false;
                    }
                }
            }

            wifiManager.setWifiEnabled(false);
        }

        return macAddress;
    }

    /**
     * Runs once per instance and returns 0, or -1 when station info could not be parsed. It
     * fetches station info when the current device lacks a uuid or serial, settles the MAC
     * address, fills the device strings, applies stored credentials, then calls
     * initNDSDirectvService; only when that succeeds do InitAuthParams and, after it,
     * InitNdsParams run.
     */
    public final int secondTimesInit() {
        int errorCode = 0;
        if(!this.secondTimesInitDone) {
            StationDevice device = this.deviceManager.currentDevice;
            QewEngineManager engine = QewEngineManager.getInstance();
            boolean parsed = true;
            // When the device is null, getStationInfo still runs with null but nothing is parsed,
            // parsed stays true and dongleSerial later becomes "N/A".
            if(device == null || TextUtils.isEmpty(device.uuid) || TextUtils.isEmpty(device.serialNumber)) {
                String stationInfo = DeviceCommunicationManager.getInstance().getStationInfo(device, new DongleResponse());
                if(stationInfo != null) {
                    if(device != null) {
                        try {
                            XmlParser.parseStationInfo(stationInfo, device);
                            PreferencesManager.setDongleUrl(device.location.toString());
                            QewEngineManager.setDongleUuid(device.uuid);
                            QewEngineManager.setDongleSerial(device.serialNumber);
                            QewEngineManager.setDongleFriendlyName(device.friendlyName);
                        } catch (SAXException e) {
                            parsed = false;
                            errorCode = -1;
                            this.logger.debug("SAXException while parsing StationInfo xml: ", e);
                        }
                    }

                    if(!parsed) {
                        String error = XmlParser.getError(stationInfo);
                        if(error != null) {
                            this.logger.debug("DirectvService" + error);
                        }
                    }
                }
            }

            this.macAddress = ((WifiManager)engine.context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
            String savedMacAddress = QewEngineManager.getSavedMacAddress();
            // A null MAC, or one that differs from the saved MAC, is replaced by the read in
            // getWifiMacAddress; a match, or an empty saved MAC, keeps the connection-info value.
            if(this.macAddress == null) {
                this.macAddress = this.getWifiMacAddress();
            } else if(!TextUtils.isEmpty(savedMacAddress) && !this.macAddress.equalsIgnoreCase(savedMacAddress)) {
                this.macAddress = this.getWifiMacAddress();
            }

            // The trimmed value is what the engine stores and what the native init receives.
            this.macAddress = this.macAddress.trim();
            QewEngineManager.setMacAddress(this.macAddress);
            this.deviceId = DeviceIdentifier.getDeviceId(this.context);
            String appVersion = engine.getAppVersion();
            // Shape: "<client name>/<app version> (Nomad; Android
            // <release>;Model:<model>;Manufacturer:<manufacturer>)".
            this.userAgent = "Nexora Client/" + appVersion + " (Nomad; Android " + Build.VERSION.RELEASE + ";Model:" + Build.MODEL
                    + ";Manufacturer:" + Build.MANUFACTURER + ")";
            // Model and manufacturer pass through stripUnsafeChars here, while initWithCredentials
            // and startService use the raw Build values.
            this.deviceModel = StringHelper.stripUnsafeChars(Build.MODEL);
            this.manufacturer = StringHelper.stripUnsafeChars(Build.MANUFACTURER);
            this.osVersion = Build.VERSION.RELEASE;
            this.deviceType = "mobile";
            this.customerId = PreferencesManager.getCustomerId();
            if(!parsed) {
                this.dongleSerial = "N/A";
                errorCode = -1;
            } else {
                this.dongleSerial = device != null ? device.serialNumber : "N/A";
            }

            this.deviceParent = "parent";
            // With an eToken on record, the stored token is cleared in this field and in
            // preferences before credentials are pushed, so the native init below receives an
            // empty token.
            String eToken = PreferencesManager.getEToken();
            if(eToken != null && !eToken.equalsIgnoreCase("")) {
                this.userId = PreferencesManager.getUserId();
                String signatureKey = PreferencesManager.getSignatureKey();
                String accountId = PreferencesManager.getAccountId();
                this.token = "";
                PreferencesManager.setToken("");
                DongleResponse response = new DongleResponse();
                NetworkManager2 networkManager = this.networkManager;
                // needsDongleCheck only moves from false to true here: once set it stays set, and
                // otherwise it becomes true when no network is available.
                if(!networkManager.needsDongleCheck) {
                    networkManager.needsDongleCheck = !networkManager.isNetworkAvailable();
                }

                // When the check is needed, a live activation signs in stand-alone and others use
                // signedUser; otherwise SetCredentials applies the stored values. Neither the
                // response nor the boolean result is inspected.
                if(networkManager.needsDongleCheck) {
                    if(this.activation.live) {
                        this.SignedUserStandAlone(this.customerId, this.userId, eToken, false, response);
                    } else {
                        this.signedUser(this.customerId, this.userId, eToken, signatureKey, accountId, response);
                    }
                } else {
                    this.SetCredentials(eToken, signatureKey, this.customerId, this.userId, accountId, response);
                }
            } else {
                // Without an eToken the stored user id and token are used as they are.
                this.userId = PreferencesManager.getUserId();
                this.token = PreferencesManager.getToken();
            }

            this.initPaths();
            String activationName = this.activation.name;
            String activationUrl = this.activation.url;
            String ndsServer = this.activation.description;
            String host;
            if(device != null) {
                host = device.location.getHost();
            } else {
                host = "";
            }

            String port;
            if(device != null) {
                port = device.port;
            } else {
                port = "";
            }

            String dongleUuid;
            if(device != null) {
                dongleUuid = device.uuid;
            } else {
                dongleUuid = "";
            }

            this.logger.error("DirectvServiceDevice Model = " + this.deviceModel);
            this.logger.error("DirectvServiceManufacturer = " + this.manufacturer);
            this.logger.error("DirectvServiceDongle UUID = " + dongleUuid);
            this.logger.error("DirectvServiceOS version = " + this.osVersion);
            this.logger.error("DirectvServiceapp version = " + appVersion);
            this.logger.error("DirectvServicedongle port = " + port);
            this.logger.error("DirectvServicedongle ip address = " + host);
            this.logger.error("DirectvServicedongle port = " + port);
            // The PRODUCT channel passes the activation name, url and description (as the NDS
            // server); any other channel passes empty strings for those three.
            if(this.activation.config == ReleaseChannel.PRODUCT
                    ? this.initNDSDirectvService(this.userAgent, this.deviceId, activationName, activationUrl, "Android", appVersion,
                    this.macAddress, this.osVersion, this.manufacturer, this.deviceModel, this.deviceType, this.dongleSerial,
                    this.deviceParent, ndsServer, this.filesDirPath, this.binaryPath, this.nativeLibPath, this.customerId,
                    this.userId, this.token, dongleUuid, host, port)
                    : this.initNDSDirectvService(this.userAgent, this.deviceId, "", "", "Android", appVersion,
                    this.macAddress, this.osVersion, this.manufacturer, this.deviceModel, this.deviceType, this.dongleSerial,
                    this.deviceParent, "", this.filesDirPath, this.binaryPath, this.nativeLibPath, this.customerId,
                    this.userId, this.token, dongleUuid, host, port)) {
                String signatureKey = PreferencesManager.getSignatureKey();
                String accountId = PreferencesManager.getAccountId();
                this.logger.error("DirectvServicesecondTimesInit:  Account ID = " + accountId);
                if(SdkVersionGate.enabled) {
                    this.logger.error("DirectvServicesecondTimesInit() mUserID = " + this.userId);
                    this.logger.error("DirectvServicesecondTimesInit() signatureKey = "
                            + (TextUtils.isEmpty(signatureKey) ? "<empty>" : "<hidden>"));
                    this.logger.error("DirectvServicesecondTimesInit() etoken = "
                            + (TextUtils.isEmpty(eToken) ? "<empty>" : "<hidden>"));
                }

                // The token argument is "" here; InitNdsParams follows only when this returns
                // true.
                if(this.InitAuthParams(this.customerId, this.userId, eToken, signatureKey, accountId, "")) {
                    this.logger.error("DirectvServicesecondTimesInit() ndsServer = " + ndsServer);
                    if(this.activation.config == ReleaseChannel.PRODUCT) {
                        this.InitNdsParams(this.filesDirPath, this.binaryPath, this.nativeLibPath, ndsServer);
                    } else {
                        this.InitNdsParams(this.filesDirPath, this.binaryPath, this.nativeLibPath, "");
                    }
                }
            }

            // Set whatever the outcome, so a failed run is not repeated by later calls.
            this.secondTimesInitDone = true;
        }

        // Also logged on later calls, which return 0.
        this.logger.error("DirectvServicesecondTimesInit:  returning false, errorCode = " + errorCode);
        return errorCode;
    }

    /**
     * Returns the non-zero code from secondTimesInit when that fails; otherwise 0 when native
     * VerifyClient accepts the stored certificate, private key, client uuid and friendly name, and
     * 4 when it does not. Success also marks DRM as available on client.
     */
    public final int verifyClient() {
        String certificate = PreferencesManager.getCertificate();
        String privateKey = PreferencesManager.getPrivateKey();
        String clientUuid = PreferencesManager.getClientUuid();
        String friendlyName = PreferencesManager.getFriendlyName();
        StationDevice device = this.deviceManager.currentDevice;
        String dongleUuid = device != null ? device.uuid : "";
        this.logger.error("DirectvServiceVerifyClient() Dongle's UUID = " + dongleUuid);
        this.logger.error("DirectvServiceVerifyClient() privatekey = "
                + (TextUtils.isEmpty(privateKey) ? "<empty>" : "<hidden>"));
        this.logger.error("DirectvServiceVerifyClient() cert = " + certificate);
        this.logger.error("DirectvServiceVerifyClient() Client UUID = " + clientUuid);
        this.logger.error("DirectvServiceVerifyClient() Friendly Name = " + friendlyName);
        int errorCode;
        if((errorCode = this.secondTimesInit()) != 0) {
            this.logger.error("DirectvServiceVerifyClient() failure to do secondTimesInit because error code (" + errorCode + ")");
            return errorCode;
        }

        DongleResponse response = new DongleResponse();
        Date start = new Date();
        boolean success = this.VerifyClient(privateKey, certificate, clientUuid, friendlyName, response);
        Date end = new Date();
        this.logger.error("DirectvServiceVerifyClient completed in " + (end.getTime() - start.getTime())
                + " milliseconds, success = " + success);
        int result;
        if(success) {
            result = 0;
            ((DrmManager)this.client).setDrmAvailability(success);
        } else {
            result = 4;
        }

        return result;
    }

    /**
     * factoryReset runs before every request, then GetClientList is called on the injector's
     * instance and its boolean returned; the response carries the error details that
     * getClientListStatus maps.
     */
    public final boolean resetAndGetClientList(DongleResponse response) {
        this.logger.info("DirectvService call factoryreset to reset backofftime for getclientlist");
        DeviceCommunicationManager.getInstance().factoryReset();
        this.logger.info("DirectvService call getclientlist");
        return ((DirectvService)QewActivityAction.getInstance().injector.getInstance(DirectvService.class)).GetClientList(response);
    }

    /**
     * Returns the clients parsed from the native client list XML, skipping null entries; a SAX
     * error while parsing yields an empty list.
     */
    @NotNull
    public final ArrayList parseClientList() {
        ArrayList clients = new ArrayList();
        String clientListXml = this.GetClientListXML();
        this.logger.info("DirectvService clientlist is " + clientListXml);

        try {
            for(ProgramInfo clientInfo : XmlParser.parseClients(clientListXml)) {
                if(clientInfo != null) {
                    clients.add(clientInfo);
                    this.logger.info("DirectvService " + clientInfo.url + ", " + clientInfo.name + ", " + clientInfo.id);
                }
            }
        } catch (SAXException e) {
            this.logger.error("Exception", e);
        }

        return clients;
    }

    /**
     * Ensures the log directory, then calls native SetupProfile only for live activations outside
     * the S5 channel, passing profileDir as the data, cache and temp directory too. Returns false
     * when the log directory cannot be created or anything throws, and true otherwise, including
     * when SetupProfile is skipped.
     */
    private boolean setupProfile(String binaryPath, String nativeLibPath, String profileDir, String configFileName) {
        try {
            File logDir = this.storageManager.getLogDir();
            String logPath = "";
            if(logDir != null) {
                if(logDir.exists()) {
                    logPath = logDir.getAbsolutePath();
                } else {
                    try {
                        // mkdir creates only the last level, so a missing parent makes this fail
                        // and the method return false.
                        if(!logDir.mkdir()) {
                            this.logger.debug("DirectvServiceUnable to create path:" + logDir.getPath());
                            return false;
                        }

                        logPath = logDir.getAbsolutePath();
                    } catch (Exception e) {
                        // A thrown exception is only logged: logPath stays "" and the profile is
                        // still set up.
                        this.logger.debug("DirectvService when creating log file got an exception. " + e.getMessage());
                    }
                }
            }

            this.logger.info("DirectvService log location is " + logPath);
            if(this.activation.live && this.activation.config != ReleaseChannel.S5) {
                this.SetupProfile(binaryPath, nativeLibPath, profileDir, profileDir, profileDir, profileDir, configFileName, logPath);
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Acts only while running: the flag is cleared before the marker is queued, so the loops that
     * check running stop as well, and processPosterRequests ends its pass when
     * isPosterRequestInvalid rejects the marker built from empty strings.
     */
    public final void disablePgwsRequests() {
        try {
            if(this.running) {
                this.logger.info("DirectvServicedisablePGWSRequests:  queuing exit notification to end request processing");
                this.running = false;
                this.posterQueue.put(new Poster("", new File(""), new Media("")));
            }
        } catch (Exception e) {
            this.logger.debug("DirectvServicedisablePGWSRequests:  caught exception adding poison pill to PGWS queue", e);
        }
    }

    /**
     * Asks the injector on every call rather than keeping a reference.
     */
    public static DirectvService getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(DirectvService.class);
    }

    /**
     * Queues a poster download once per media id, seeding its count at 0, and only when
     * PosterManager reports no poster; holding lock makes the check and the insert atomic against
     * concurrent calls.
     */
    public final void queuePosterDownload(Media media) {
        synchronized(lock) {
            if(!this.posterAttempts.containsKey(media.getId()) && !PosterManager.hasPoster(media, this.allContentManager)) {
                this.posterAttempts.put(media.getId(), 0);
                this.posterQueue.add(this.posterManager.createLoadTask(media));
            }
        }
    }

    /**
     * Sets up the native service and starts PGWS processing; see startService.
     */
    public static void startSoapService() {
        startService();
    }

    /**
     * Stops the PGWS processing thread; startPosterService starts a new one.
     */
    public static void resetState() {
        // Only stops processing; the queues and attempt maps keep their contents.
        getInstance().disablePgwsRequests();
    }

    /** The service's PGWS processing thread last started: one runs at a time, as its passes share the queues and poster files. */
    private PgwsProcessingThread processingThread;

    /** Starts the PGWS processing thread; one still alive (a reset not yet seen) goes on instead. */
    public static synchronized void startPosterService() {
        // static synchronized so two callers cannot both see no live thread and start two.
        DirectvService service = getInstance();
        if (service.processingThread != null && service.processingThread.isAlive()) {
            service.running = true;
            return;
        }
        service.processingThread = new PgwsProcessingThread(service, "ProcessPGWSRequests");
        service.processingThread.start();
    }

    /**
     * initPaths fills the paths only when one is missing.
     */
    public final void prepareInit() {
        this.initPaths();
    }

    /**
     * Hands the native service the current dongle again, after the access mode or the device
     * changed.
     */
    public final void updateDirectvServer(boolean remote) {
        // Sends the stored userId and token again through initWithCredentials, which rereads the
        // current device's uuid, host and port; its boolean result is dropped.
        this.initWithCredentials(this.userId, this.token);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Copies the bundled binary from the raw resource into the app files directory as
     * libjavasecureops.bin, replacing any earlier copy, and sets filesDirPath, binaryPath and
     * nativeLibPath. The paths are set even when the copy fails, which is only logged.
     */
    @SuppressLint({"WorldReadableFiles", "WorldWriteableFiles"})
    private void copyNativeBinary() {
        this.logger.info("DirectvServicehave not activated!!, go to copy files.");
        Context context = QewEngineManager.getInstance().context;
        this.filesDirPath = context.getFilesDir().getPath();
        String trimmedPath = this.filesDirPath.trim();
        // Strip the trailing "/files" to get the application data directory
        String appDataPath = trimmedPath.substring(0, trimmedPath.length() - 6);
        String binPath = new File(this.filesDirPath, "libjavasecureops.bin").getPath();
        String soPath = appDataPath + "/lib/libjavasecureops.so";

        try {
            // The old copy is deleted first; a failed delete is only logged.
            File binFile = context.getFileStreamPath("libjavasecureops.bin");
            if(binFile.exists() && !binFile.delete()) {
                this.logger.debug("Unable to delete file:" + binPath);
            }
        } catch (Exception e) {
            this.logger.error("DirectvServiceCheck File is existed with exception: ", e);
        }

        InputStream input = null;
        FileOutputStream output = null;

        try {
            input = context.getResources().openRawResource(nativeLibResId);
            // MODE_PRIVATE limits the file to this app.
            output = context.openFileOutput("libjavasecureops.bin", Context.MODE_PRIVATE);
            DeviceListWrapper.copy(input, output);
        } catch (Exception e) {
            this.logger.error("DirectvService" + binPath + " is existed. ", e);
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    Log.e("critical", "Stream was not closed", e);
                }
            }

            if(output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    Log.e("critical", "Stream was not closed", e);
                }
            }
        }

        try {
            // Only logs; a missing file does not change the outcome.
            if(context.getFileStreamPath("libjavasecureops.bin").exists()) {
                this.logger.error("DirectvServicefile:" + binPath + " exists");
            }
        } catch (Exception e) {
            this.logger.error("DirectvServiceCheck File is existed with exception: ", e);
        }

        this.binaryPath = binPath;
        this.nativeLibPath = soPath;
    }

    /**
     * Replaces qewplayerconfigure.xml in the mw directory with the raw resource copy, then runs
     * setupProfile with the mw directory as profile path, the binary path under mw and the path
     * from getNativeLibPath.
     */
    private void copyProfileConfig() {
        Context context = QewEngineManager.getInstance().context;
        String mwPath = this.featuresConfiguration.storage.getMwDir().getAbsolutePath();

        try {
            File configFile = new File(this.featuresConfiguration.storage.getMwDir(), "qewplayerconfigure.xml");
            if(configFile.exists()) {
                // The delete result is ignored; the FileOutputStream below truncates an existing
                // file in any case.
                configFile.delete();
            }
        } catch (Exception e) {
            this.logger.debug("DirectvServiceCheck File is existed with exception: ", e);
        }

        InputStream input = null;
        FileOutputStream output = null;

        try {
            File configFile = new File(this.featuresConfiguration.storage.getMwDir(), "qewplayerconfigure.xml");
            input = context.getResources().openRawResource(configResId);
            output = new FileOutputStream(configFile);
            DeviceListWrapper.copyStream(input, output);
        } catch (Exception e) {
            this.logger.error("DirectvServicecreateProfilefolder failed!", e);
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    Log.e("critical", "Stream was not closed", e);
                }
            }

            if(output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    Log.e("critical", "Stream was not closed", e);
                }
            }
        }

        // setupProfile's boolean result is dropped.
        this.setupProfile(mwPath + "/libjavasecureops.bin", this.getNativeLibPath(), mwPath, "qewplayerconfigure.xml");
    }

    /**
     * Checks that a station can be reached remotely. With refresh it first updates the device's
     * location and port by serial lookup, then its remote host and port, each tried up to the
     * retry count. It then probes host and httpPort, reads station info to confirm the serial and
     * take the stream port, and probes the stream port. Success gives RA_SUCCESSFUL; on failure,
     * connected wifi with a successful Ping gives RAFAILURE_GGFIND and anything else
     * RAFAILURE_GGNOFIND.
     */
    public final NomadResult checkRemoteAccess(StationDevice device, boolean refresh) {
        boolean verified = false;
        if(refresh) {
            for(int i = QewSettings.getRetryCount(); i > 0; i--) {
                DongleResponse response = new DongleResponse(QewSettings.getRemoteTimeout());
                StationDevice found = QewActivityAction.getInstance().injector.getInstance(DirectvService.class)
                        .getDongleDevice(device.serialNumber, response);
                if(found != null) {
                    URI location = found.location;
                    if(location != null) {
                        // The device is flagged changed only when the new location differs in
                        // text, ignoring case.
                        if(!device.location.toString().equalsIgnoreCase(location.toString())) {
                            device.changed = true;
                        }

                        device.location = location;
                        device.setPort(found.port);
                        break;
                    }
                }
            }
        }

        // Captured before the refresh and replaced only when updateDongleRemoteAddress succeeds,
        // so without refresh the stored host and httpPort are probed.
        String host = device.host;
        String httpPort = device.httpPort;
        if(refresh) {
            for(int i = QewSettings.getRetryCount(); i > 0; i--) {
                DongleResponse response = new DongleResponse(QewSettings.getRemoteTimeout());
                if(QewActivityAction.getInstance().injector.getInstance(DirectvService.class).updateDongleRemoteAddress(device, response)) {
                    host = device.host;
                    httpPort = device.httpPort;
                    break;
                }
            }
        }

        // Empty loop body: it stops at the first successful probe or after the retry count; a
        // retry count of 0 leaves verified false.
        for(int i = QewSettings.getRetryCount(); i > 0 && !(verified = this.remoteAccessVerify(host, httpPort, "getstationinfo")); i--) {
        }

        if(verified) {
            if(refresh) {
                // findNomad runs on this thread before the station info check.
                new NomadFindTask(null, this.logger, this.deviceManager, this.networkManager).findNomad();
            }

            boolean valid = true;
            for(int i = QewSettings.getRetryCount(); i > 0; i--) {
                valid = true;
                String stationInfo = DeviceCommunicationManager.getInstance()
                        .getStationInfo(device, new DongleResponse(QewSettings.getRemoteTimeout()));
                if(stationInfo != null) {
                    try {
                        StationDevice info = new StationDevice();
                        XmlParser.parseStationInfo(stationInfo, info);
                        // Station info counts only when its serial matches the device's, compared
                        // trimmed and ignoring case; a stream port from it replaces the device's.
                        if(info.serialNumber.trim().equalsIgnoreCase(device.serialNumber.trim())) {
                            if(info.streamPort != null) {
                                device.setStreamPort(info.streamPort);
                            }
                        } else {
                            valid = false;
                        }
                    } catch (SAXException e) {
                        valid = false;
                        this.logger.debug("DirectvServiceSAXException while parsing StationInfo xml: ", e);
                    }

                    if(!valid) {
                        try {
                            String error = XmlParser.getError(stationInfo);
                            if(error != null) {
                                this.logger.debug("DirectvService" + error);
                            }
                        } catch (Exception e) {
                            valid = false;
                            this.logger.debug("DirectvServiceSAXException while parsing StationInfo xml: ", e);
                        }
                    }
                } else {
                    valid = false;
                }

                if(valid) {
                    break;
                }
            }

            if(valid) {
                // The second probe sends the "connection" command to device.host on the stream
                // port.
                for(int i = QewSettings.getRetryCount(); i > 0 && !(verified = this.remoteAccessVerify(device.host, device.streamPort, "connection")); i--) {
                }
            } else {
                verified = false;
            }
        }

        // Ping only runs on wifi; its result picks between the two failure codes.
        if(!verified) {
            if(this.networkManager.isWifiConnected()) {
                DongleResponse response = new DongleResponse();
                if(DeviceCommunicationManager.getInstance().Ping(device, false, response)) {
                    return NomadResult.RAFAILURE_GGFIND;
                }
                return NomadResult.RAFAILURE_GGNOFIND;
            }
            return NomadResult.RAFAILURE_GGNOFIND;
        }

        return NomadResult.RA_SUCCESSFUL;
    }

    /**
     * Validates the ports, asks the station to switch, then waits for it to come back, first by
     * itself and then through a NomadFindTask. Returns 0 on success, the parsed station error code
     * when the switch is refused, the find result when the station does not return, or 3001, 3002
     * or 3003 for bad input.
     */
    public final int changeNomadPorts(int commandPort, int streamingPort) {
        String serialNumber = this.deviceManager.currentDevice.serialNumber;
        DongleResponse response = new DongleResponse();
        StationDevice device = this.deviceManager.currentDevice;
        // Both ports must lie in 1025 to 65535: command port 1024 returns 3001, a streaming port
        // of 70000 returns 3002, and equal valid ports return 3003.
        if(commandPort >= 1025 && commandPort <= 65535) {
            if(streamingPort >= 1025 && streamingPort <= 65535) {
                if(commandPort == streamingPort) {
                    return 3003;
                }

                if(!DeviceCommunicationManager.getInstance().changeNomadPortsTo(commandPort, streamingPort, device, response)) {
                    return QewErrorHandler.parseQewErrorCode(response.xml, this.logger);
                }

                // The new command port is stored on the device before waiting, e.g. 8080 becomes
                // "8080".
                device.setPort(String.format("%d", Integer.valueOf(commandPort)));
                int result = -1;
                // Up to four 45-second waits, 180 seconds in all, on the calling thread; an
                // interrupt only ends the current wait. The first availability check that passes
                // rereads network data and gives 0.
                for(int i = 0; i < 4; i++) {
                    try {
                        Thread.sleep(45000L);
                    } catch (InterruptedException e) {
                    }

                    if(NetworkUtility.isStationAvailable(this.deviceManager)) {
                        result = 0;
                        // deviceManager serves as the StationConfigManager whose current config
                        // readNetworkData reads and updates.
                        this.readNetworkData(this.deviceManager, this.deviceCommunicationManager);
                        break;
                    }
                }

                if(result != 0) {
                    // Reset before the task starts, so a result from an earlier find cannot be
                    // read as this one.
                    nomadFindDone = false;
                    nomadFindResult = -1;
                    NomadFindTask task = new NomadFindTask(new DirectvServiceStateListener(this), this.logger, this.deviceManager, this.networkManager);
                    new NamedThread(task, "NomadFindTask").start();
                    int waited = 0;
                    // Polls every 2 seconds, at most 30 times (60 seconds); an unfinished find
                    // returns whatever nomadFindResult holds, -1 unless it was set.
                    while(!nomadFindDone && waited < 30) {
                        waited++;
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                        }
                    }

                    result = nomadFindResult;
                    if(!(nomadFindDone && this.deviceManager.currentDevice.serialNumber.equalsIgnoreCase(serialNumber))) {
                        result = nomadFindResult;
                    }
                }

                return result;
            }

            return 3002;
        }

        return 3001;
    }

    /**
     * Text of the first node the expression matches, or "" when there is no node or its text is
     * null.
     */
    private static String getXPathText(XPath xPath, String expression, Document document) throws XPathExpressionException {
        Node node = (Node)xPath.evaluate(expression, document, XPathConstants.NODE);
        if(node == null) {
            return "";
        }

        return (String)Optional.fromNullable(node.getTextContent()).or("");
    }

    /**
     * Reads station info for the current config and stores the serial number, firmware version,
     * MAC and the four ports in preferences, along with the phone's wifi SSID and device name.
     * When a current config exists, its non-empty ports are also set on it, its location is stored
     * and read back, and applyConfig saves it. Any exception is logged and skips the remaining
     * steps, the device name included.
     */
    public final void readNetworkData(StationConfigManager configManager, DeviceCommunicationManager manager) {
        StationDevice device = (StationDevice)configManager.getCurrentConfig();
        DongleResponse response = new DongleResponse();
        response.timeout = QewSettings.getStationInfoTimeout();
        String stationInfo = manager.getStationInfo(device, response);
        this.logger.error("[QewEngineManager]readNetworkData:  getStationInfo returned\n" + stationInfo);

        try {
            Document document = null;

            try {
                // A parse failure is only logged, and document stays null.
                document = XmlParser.parseDocument(stationInfo);
            } catch (Exception e) {
                this.logger.error("DirectvService------------------", e);
            }

            XPath xPath = XPathFactory.newInstance().newXPath();
            String serialNumber = getXPathText(xPath, "/QewStation/GetStationInfo/SerialNumber", document);
            xPath.evaluate("/QewStation/GetStationInfo/MacAddress", document, XPathConstants.NODE);
            PreferencesManager.setFirmwareVersion(getXPathText(xPath, "/QewStation/GetStationInfo/FirmwareVersion", document));
            PreferencesManager.setSsid((String)Optional.fromNullable(((WifiManager)this.context.getSystemService("wifi"))
                    .getConnectionInfo().getSSID()).or(""));
            PreferencesManager.setSerialNumber(serialNumber);
            String macAddress = getXPathText(xPath, "/QewStation/GetStationInfo/MacAddress", document);
            if(!TextUtils.isEmpty(macAddress)) {
                PreferencesManager.setDongleMacAddress(macAddress);
            } else {
                // With no MAC in the reply, a fixed placeholder string is stored instead of an
                // empty value.
                PreferencesManager.setDongleMacAddress("ActivationScreen-macaddress-null");
            }

            String deviceName = Build.DEVICE;
            if(device != null) {
                device.serialNumber = serialNumber;
                Node commandInternalPort = (Node)xPath.evaluate("/QewStation/GetStationInfo/commandInternalPort", document,
                        XPathConstants.NODE);
                // Station fields map onto the device as follows: commandInternalPort to setPort,
                // commandExternalPort to setPath, streamingInternalPort to setControlPort and
                // streamingExternalPort to setStreamPort; each also goes to preferences and is
                // skipped when empty.
                if(commandInternalPort != null && commandInternalPort.getTextContent() != null && !commandInternalPort.getTextContent().equalsIgnoreCase("")) {
                    device.setPort(commandInternalPort.getTextContent());
                    PreferencesManager.setCommandInternalPort(commandInternalPort.getTextContent());
                }

                Node commandExternalPort = (Node)xPath.evaluate("/QewStation/GetStationInfo/commandExternalPort", document,
                        XPathConstants.NODE);
                if(commandExternalPort != null && commandExternalPort.getTextContent() != null && !commandExternalPort.getTextContent().equalsIgnoreCase("")) {
                    device.setPath(commandExternalPort.getTextContent());
                    PreferencesManager.setCommandExternalPort(commandExternalPort.getTextContent());
                }

                Node streamingInternalPort = (Node)xPath.evaluate("/QewStation/GetStationInfo/streamingInternalPort", document,
                        XPathConstants.NODE);
                if(streamingInternalPort != null && streamingInternalPort.getTextContent() != null && !streamingInternalPort.getTextContent().equalsIgnoreCase("")) {
                    device.setControlPort(streamingInternalPort.getTextContent());
                    PreferencesManager.setStreamingInternalPort(streamingInternalPort.getTextContent());
                }

                Node streamingExternalPort = (Node)xPath.evaluate("/QewStation/GetStationInfo/streamingExternalPort", document,
                        XPathConstants.NODE);
                if(streamingExternalPort != null && !TextUtils.isEmpty(streamingExternalPort.getTextContent())) {
                    device.setStreamPort(streamingExternalPort.getTextContent());
                    PreferencesManager.setStreamingExternalPort(streamingExternalPort.getTextContent());
                }

                // The location is stored and parsed back with URI.create; changed is set only if
                // the re-read text differs ignoring case, and the device then takes the re-read
                // URI.
                PreferencesManager.setDongleUrl(device.location.toString());
                URI location = URI.create(PreferencesManager.getDongleUrl());
                if(!device.location.toString().equalsIgnoreCase(location.toString())) {
                    device.changed = true;
                }

                device.location = location;
                configManager.applyConfig(device);
            }

            PreferencesManager.setDeviceName(deviceName);
        } catch (Exception e) {
            this.logger.error("Exception", e);
        }
    }

    /**
     * Creates the statistics manager once, under "metrics" in the external files directory on
     * debug builds or in the storage files directory otherwise, keyed by the native client UUID;
     * later calls only refresh that UUID. A failure is logged and null is returned, so the next
     * call tries again.
     */
    public final QewStatisticsManager initStatisticsManager() {
        if(this.statisticsManager == null) {
            try {
                File metricsDir;
                if(ContentItem.isDebugEnabled()) {
                    metricsDir = new File(this.context.getExternalFilesDir(null), "metrics");
                } else {
                    metricsDir = new File(this.featuresConfiguration.storage.filesDir, "metrics");
                }

                if(!metricsDir.exists() && !metricsDir.mkdirs()) {
                    this.logger.info("DirectvServiceUnable to create path:" + metricsDir);
                }

                this.logger.info("[QewEngineManager]Initializing StatisticsManager");
                this.statisticsManager = new QewStatisticsManager(this.getClientUUID(), metricsDir.getAbsolutePath());
            } catch (Exception e) {
                this.logger.error("initStatisticsManager:  caught exception", e);
            }
        } else {
            this.statisticsManager.setClientUUID(this.getClientUUID());
        }

        return this.statisticsManager;
    }

    /**
     * Fills the device strings much like secondTimesInit but without station info or credential
     * calls, using the given user id and token, dongleSerial "N/A" and the raw Build values, then
     * sets up paths and statistics and returns the initNDSDirectvService result.
     */
    public final boolean initWithCredentials(String userId, String token) {
        QewEngineManager engine = QewEngineManager.getInstance();
        StationDevice device = this.deviceManager.currentDevice;
        String dongleUuid;
        if(device != null) {
            dongleUuid = device.uuid;
        } else {
            dongleUuid = "";
        }

        String host;
        if(device != null) {
            host = device.location.getHost();
        } else {
            host = "";
        }

        String port;
        if(device != null) {
            port = device.port;
        } else {
            port = "";
        }

        // The MAC comes straight from connection info, without the saved-MAC check or the trimming
        // done in secondTimesInit.
        this.macAddress = ((WifiManager)engine.context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
        this.deviceId = DeviceIdentifier.getDeviceId(engine.context);
        String appVersion = engine.getAppVersion();
        this.userAgent = "Nexora Client/" + appVersion + " (Nomad; Android " + Build.VERSION.RELEASE + ";Model:" + Build.MODEL
                + ";Manufacturer:" + Build.MANUFACTURER + ")";
        this.deviceModel = Build.MODEL;
        this.manufacturer = Build.MANUFACTURER;
        this.osVersion = Build.VERSION.RELEASE;
        this.deviceType = "mobile";
        this.dongleSerial = "N/A";
        this.deviceParent = "parent";
        this.userId = userId;
        this.token = token;
        String activationName = this.activation.name;
        String activationUrl = this.activation.url;
        String ndsServer = this.activation.description;
        this.customerId = PreferencesManager.getCustomerId();
        new DongleResponse(QewSettings.getStationInfoTimeout());
        this.initPaths();
        this.initStatisticsManager();
        return this.activation.config == ReleaseChannel.PRODUCT
                ? this.initNDSDirectvService(this.userAgent, this.deviceId, activationName, activationUrl, "Android", appVersion,
                this.macAddress, this.osVersion, this.manufacturer, this.deviceModel, this.deviceType, this.dongleSerial,
                this.deviceParent, ndsServer, this.filesDirPath, this.binaryPath, this.nativeLibPath, this.customerId,
                this.userId, this.token, dongleUuid, host, port)
                : this.initNDSDirectvService(this.userAgent, this.deviceId, "", "", "Android", appVersion,
                this.macAddress, this.osVersion, this.manufacturer, this.deviceModel, this.deviceType, this.dongleSerial,
                this.deviceParent, "", this.filesDirPath, this.binaryPath, this.nativeLibPath, this.customerId,
                this.userId, this.token, dongleUuid, host, port);
    }

    @Nullable
    public final StationDevice getDongleDevice(String dongleId, DongleResponse response) {
        StationDevice device = null;
        InternalDongle dongle = this.LookupDongleUUID2(dongleId, response);
        this.logger.info("DirectvService call LookupDongleUUID2");
        if(response.errCode == 0) {
            this.logger.info("DirectvService successfully called LookupDongleUUID2");
            if(dongle.isInternalIpValid()) {
                String url = "http://" + dongle.getInternalIP() + "/";
                try {
                    URI uri = new URI(url);
                    device = new StationDevice(uri, "", "", dongleId, dongle.getInternalPort());
                } catch (URISyntaxException e) {
                    this.logger.error("GetDongleInternalDevice", e);
                }
            } else {
                this.logger.error("exception invalid internalIp or port" + dongle.toString(), new IllegalStateException());
            }
        } else {
            this.logger.info("DirectvService failed to call LookupDongleUUID2");
            if(response.errCode == defaultResponse.errCode && response.errCodeEx == 110) {
                this.logger.debug("DirectvServiceCMD_TIME_DISCREPANCY");
                Intent intent = new Intent();
                BroadcastSender.getInstance().broadcast(intent, "com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time");
            }
        }

        return device;
    }

    /**
     * When errCode is 0 and the remote IP is valid, replaces the device's host and path with the
     * dongle's remote IP and port and returns true, flagging the device changed when the host
     * differs. Every other outcome returns false; an errCode matching defaultResponse with
     * errCodeEx 111 also broadcasts the incorrect-system-time intent.
     */
    public final boolean updateDongleRemoteAddress(StationDevice device, DongleResponse response) {
        InternalDongle dongle = this.GetDongleRemoteDevice(device.uuid, response);
        if(response.errCode == 0) {
            try {
                if(dongle != null && dongle.isRemoteIpValid()) {
                    String remoteIP = dongle.getRemoteIP();
                    if(!device.host.equalsIgnoreCase(remoteIP)) {
                        device.changed = true;
                    }

                    device.host = remoteIP;
                    device.setPath(dongle.getRemotePort());
                    return true;
                }

                this.logger.info("DirectvService Invalid remote ip or port" + dongle.toString());
                return false;
            } catch (Exception e) {
                this.logger.error("DirectvService", e);
                return false;
            }
        }

        if(response.errCode == defaultResponse.errCode && response.errCodeEx == 111) {
            this.logger.debug("DirectvServiceCMD_TIME_DISCREPANCY");
            Intent intent = new Intent();
            BroadcastSender.getInstance().broadcast(intent, "com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time");
            return false;
        }

        return false;
    }

    /**
     * Native methods bind to the loaded library by name, so renaming one breaks the link with
     * UnsatisfiedLinkError, and the native side reads the arguments by position. startService
     * calls NDSInit first, with null.
     */
    private native boolean NDSInit(Object callbackObject);

    /**
     * Takes 23 strings by position; every call here passes them in this order, and two swapped
     * strings would still compile.
     */
    public native boolean initNDSDirectvService(String userAgent, String deviceId, String activationName, String activationUrl,
            String platform, String appVersion, String macAddress, String osVersion, String manufacturer, String deviceModel,
            String deviceType, String dongleSerial, String deviceParent, String ndsServer, String filesDirPath,
            String binaryPath, String nativeLibPath, String customerId, String userId, String token, String dongleUuid,
            String dongleHost, String donglePort);

    public native boolean Activate(@NotNull String accountId, @NotNull String userName, @NotNull String password,
            @NotNull DongleResponse response);

    /**
     * A null or empty return counts as a failed fetch in fetchProgramDetails.
     */
    private native String getProgramDetailXML(String programId);

    private native boolean SetCredentials(String eToken, String signatureKey, String customerId, String userId,
            String accountId, DongleResponse response);

    public native boolean DeactivateClient(String clientUuid, String userId, DongleResponse response);

    public native String CheckClientStatus(String clientUuid, DongleResponse response);

    /**
     * checkRemoteAccess calls it with "getstationinfo" on the http port and with "connection" on
     * the stream port.
     */
    private native boolean remoteAccessVerify(String host, String port, String command);

    public native String getCertificate();

    public native String getFriendlyName();

    /**
     * Reached only through resetAndGetClientList, after factoryReset.
     */
    private native boolean GetClientList(DongleResponse response);

    private native InternalDongle LookupDongleUUID2(String dongleId, DongleResponse response);

    public native String GetMaxClient();

    public native String GetRegisteredUserId();

    public native boolean VerifyUserCredentials(String customerId, String userId, String password, boolean standAlone,
            DongleResponse response);

    public native boolean SignedUserStandAlone(String customerId, String userId, String eToken, boolean refresh,
            DongleResponse response);

    private native boolean signedUser(String customerId, String userId, String eToken, String signatureKey,
            String accountId, DongleResponse response);

    public native boolean getNdsToken(String customerId, String userId, String eToken, String accountId,
            DongleResponse response);

    public native String GeteToken();

    public native String getAccountRefId();

    public native String getClientUUID();

    /**
     * downloadIndividualPoster passes the temp path as outputPath, and the encrypted save reads
     * the image from there.
     */
    private native boolean getPGWSThumbnail(String vendorId, String outputPath, int index);

    public native void initGatewayProfile(String name, String path);

    public native ClientPermission[] GetContingencyPlan(String clientUuid, DongleResponse response);

    public native String GetSignatureKey();

    private native boolean initDirectvService(String deviceId, String certificate, String privateKey, String clientUuid,
            String friendlyName, String ndsPath, String binPath, String soPath, String customerId, String userName,
            String password, String appVersion, String platform);

    public native void notifyActivationStatusChange(boolean activated, DongleResponse response);

    public native boolean signInToPGWS(DongleResponse response);

    private native boolean setTestCredentials(String dataPath);

    private native InternalDongle GetDongleRemoteDevice(String dongleUuid, DongleResponse response);

    public native String getPrivateKey();

    public native String getSyvovexToken();

    public native void toggleDrmHardening(boolean enabled);

    private native boolean VerifyClient(String privateKey, String certificate, String clientUuid, String friendlyName,
            DongleResponse response);

    private native boolean InitNdsParams(String filesDirPath, String binaryPath, String nativeLibPath, String ndsServer);

    public native boolean InitAuthParams(String customerId, String userId, String eToken, String signatureKey,
            String accountId, String token);

    public native String getBatchPrimaryImagesXML(String programIds, DongleResponse response);

    public native String SWUpdateQuery(String query);

    private native String GetClientListXML();

    private native void SetupProfile(String binaryPath, String nativeLibPath, String profileDir, String dataDir,
            String cacheDir, String tempDir, String configFileName, String logDir);

    /**
     * Maps a client list request to a result: success gives GOTCLNLIST, errCodeEx 2301 or 2302
     * gives GOTMAXCLNNUM whatever errCode is, errCode matching defaultResponse with errCodeEx 100
     * gives GOTTIMEDISCREPANCY, and anything else gives GOTCLNLISTFAIL.
     */
    public final ClnResultCode getClientListStatus() {
        DongleResponse response = new DongleResponse();
        ClnResultCode result;
        if(!QewActivityAction.getInstance().injector.getInstance(DirectvService.class).resetAndGetClientList(response)) {
            this.logger.debug("DirectvServicedoGetClientList:  error code " + response.getFormattedErrorCode() + ", msg: "
                    + response.errMsg);
            if(response.errCodeEx == 2301 || response.errCodeEx == 2302) {
                return ClnResultCode.GOTMAXCLNNUM;
            }

            if(response.errCode == defaultResponse.errCode && response.errCodeEx == 100) {
                return ClnResultCode.GOTTIMEDISCREPANCY;
            }

            result = ClnResultCode.GOTCLNLISTFAIL;
        } else {
            result = ClnResultCode.GOTCLNLIST;
        }

        return result;
    }

    public static void setConfigResId() {
        configResId = R.raw.qewplayerconfigure;
    }

    public static void setNativeLibResId() {
        nativeLibResId = R.raw.libjavasecureopsbin;
    }

    public static int getNativeLibResId() {
        return nativeLibResId;
    }

    /**
     * If any of the three paths is null, all three are rebuilt from the storage files directory,
     * e.g. "/data/user/0/app/files" gives "/data/user/0/app/files/libjavasecureops.bin" and
     * "/data/user/0/app/lib/libjavasecureops.so"; otherwise nothing changes.
     */
    public final void initPaths() {
        if(this.filesDirPath == null || this.binaryPath == null || this.nativeLibPath == null) {
            File filesDir = this.featuresConfiguration.storage.filesDir;
            this.filesDirPath = filesDir.getAbsolutePath();
            this.binaryPath = new File(filesDir, "libjavasecureops.bin").getAbsolutePath();
            this.nativeLibPath = new File(filesDir.getParent(), "lib/libjavasecureops.so").getAbsolutePath();
        }
    }

    /**
     * Starts the service with NDSInit and member injection, then sets up by activation mode and
     * always ends with startPosterService. Live activations copy the binary unless the user is
     * already logged in and always copy the profile config; other activations need a url and
     * description, create the nds directories, copy both files and run both native init calls with
     * the default account values.
     */
    public static void startService() {
        Logger logger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
        DirectvService service = QewActivityAction.getInstance().injector.getInstance(DirectvService.class);
        service.NDSInit(null);
        QewActivityAction.getInstance().injector.injectMembers(service);
        if(QewActivityAction.getInstance().injector.getInstance(ContentItem.class).live) {
            logger.error("DirectvServicecall doActiveOnInitialize()");
            if(service.client.isLoggedIn()) {
                service.logger.error("DirectvService have activated, go to skip copy files.");
            } else {
                service.copyNativeBinary();
            }

            service.copyProfileConfig();
        } else {
            logger.info("DirectvServicecall doActiveOffInitialize()");
            String activationUrl = service.activation.url;
            String ndsServer = service.activation.description;
            // Without both values the native init is skipped, though the poster service still
            // starts below.
            if(activationUrl != null && ndsServer != null) {
                if(SdkVersionGate.enabled) {
                    // Logs the literal text "android_id", not a device id.
                    service.logger.info(String.valueOf(service),
                            new StringBuilder("Initiating DirectvService for device: ").append("android_id").toString());
                }

                File dataDir = service.featuresConfiguration.storage.getDataDir();
                // Concatenation uses the File's path: a data dir of "/d" gives "/d/nds/",
                // "/d/nds/bin/" and "/d/nds/so/"; mkdirs creates missing parents, and a failure is
                // only logged.
                String ndsPath = dataDir + "/nds/";
                File ndsDir;
                if(!(ndsDir = new File(ndsPath)).exists() && !ndsDir.mkdirs()) {
                    service.logger.debug("DirectvServiceUnable to create path:" + ndsDir);
                }

                String binPath = dataDir + "/nds/bin/";
                File binDir;
                if(!(binDir = new File(binPath)).exists() && !binDir.mkdirs()) {
                    service.logger.debug("DirectvServiceUnable to create path:" + binDir);
                }

                String soPath = dataDir + "/nds/so/";
                File soDir;
                if(!(soDir = new File(soPath)).exists() && !soDir.mkdirs()) {
                    service.logger.debug("DirectvServiceUnable to create path:" + soDir);
                }

                service.logger.info(String.valueOf(service), "Paths: nds " + ndsPath + " bin " + binPath + " so " + soPath);
                String appVersion = QewEngineManager.getInstance().getAppVersion();
                service.copyNativeBinary();
                service.copyProfileConfig();
                // The device id argument is the literal "android_id", and the certificate, private
                // key, client uuid and friendly name are empty.
                boolean initDirectvService = service.initDirectvService("android_id", "", "", "", "", ndsPath, binPath, soPath,
                        defaultGen, defaultUserName, defaultPassword, appVersion, "Android");
                // setTestCredentials runs after init with the data directory path; its result is
                // not kept.
                service.setTestCredentials(dataDir.getAbsolutePath());
                service.logger.info(String.valueOf(service), "Directv Service initiated: " + initDirectvService);
                String activationName = service.activation.name;
                String productActivationUrl = service.activation.url;
                String productNdsServer = service.activation.description;
                QewEngineManager engine = QewEngineManager.getInstance();
                StationDevice device = service.deviceManager.currentDevice;
                String dongleUuid;
                if(device != null) {
                    dongleUuid = device.uuid;
                } else {
                    dongleUuid = "";
                }

                String host;
                if(device != null) {
                    host = device.location.getHost();
                } else {
                    host = "";
                }

                String port;
                if(device != null) {
                    port = device.port;
                } else {
                    port = "";
                }

                service.macAddress = ((WifiManager)engine.context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
                service.deviceId = DeviceIdentifier.getDeviceId(engine.context);
                String version = engine.getAppVersion();
                service.userAgent = "Nexora Client/" + version + " (Nomad; Android " + Build.VERSION.RELEASE + ";Model:"
                        + Build.MODEL + ";Manufacturer:" + Build.MANUFACTURER + ")";
                service.deviceModel = Build.MODEL;
                service.manufacturer = Build.MANUFACTURER;
                service.osVersion = Build.VERSION.RELEASE;
                service.deviceType = "mobile";
                service.dongleSerial = "N/A";
                service.deviceParent = "parent";
                new DongleResponse(QewSettings.getStationInfoTimeout());
                // copyNativeBinary above already set all three paths, so this leaves them as they
                // are.
                service.initPaths();
                boolean initNDSDirectvService;
                if(service.activation.config == ReleaseChannel.PRODUCT) {
                    initNDSDirectvService = service.initNDSDirectvService(service.userAgent, service.deviceId, activationName,
                            productActivationUrl, "Android", version, service.macAddress, service.osVersion, service.manufacturer,
                            service.deviceModel, service.deviceType, service.dongleSerial, service.deviceParent, productNdsServer,
                            service.filesDirPath, service.binaryPath, service.nativeLibPath, defaultGen, defaultUserName,
                            defaultPassword, dongleUuid, host, port);
                } else {
                    initNDSDirectvService = service.initNDSDirectvService(service.userAgent, service.deviceId, "", "",
                            "Android", version, service.macAddress, service.osVersion, service.manufacturer,
                            service.deviceModel, service.deviceType, service.dongleSerial, service.deviceParent, "",
                            service.filesDirPath, service.binaryPath, service.nativeLibPath, defaultGen, defaultUserName,
                            defaultPassword, dongleUuid, host, port);
                }

                service.logger.info(String.valueOf(service), "Network Service initiated: " + initNDSDirectvService);
            }
        }

        // Runs on every branch, after setup, whether or not init succeeded.
        startPosterService();
    }
}
