/*
 * Coordinates importing media from a connected device and downloading the results. It queues
 * import and cancel commands, posts progress runnables to the engine's handler, tracks which media
 * are mid-import, and cancels downloads through the download service. Construction registers a
 * polling handler with the polling service and a listener with the transcode manager.
 * refreshImportQueue and getDownloadableMediaIds share importMediaIds under transcodeLock to
 * decide which media still need downloading. SeriesCancelTask runs deleteSeries for each series id
 * under seriesLock and reports every step as a progress event. The static helpers reach the
 * download and polling services through injector lookups or connection singletons, and give false,
 * null or an empty list when no service is connected.
 */
package com.syvovex.qew.engine.importing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.QewDongleAdapter;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

import unnamed.PreferencesManager;
import unnamed.AllContentManager;
import unnamed.BlackListHolder;
import unnamed.CancelDownloadsCommand;
import unnamed.CancelImportMediaCommand;
import unnamed.CancelImportFailedRunnable;
import unnamed.CancelImportSeriesTask;
import unnamed.CancelImportStartRunnable;
import unnamed.CancelSeriesImportTask;
import unnamed.CancelSucceededRunnable;
import unnamed.CommandQueue;
import unnamed.DeviceManager;
import unnamed.DownloadServiceConnection;
import unnamed.ImportCancelRunnable;
import unnamed.ImportDownloadCallback;
import unnamed.ImportController;
import unnamed.ImportPollingCallback;
import unnamed.ImportTask;
import unnamed.ImportedMediaTask;
import unnamed.ListenerRegistry;
import unnamed.LoggingAsyncTask;
import unnamed.Logger;
import unnamed.LogUtil;
import unnamed.MediaDownloadCallback;
import unnamed.MediaItemInfo3;
import unnamed.MediaStatus;
import unnamed.MediaTask;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.ServiceState;
import unnamed.StatusCallback2;
import unnamed.TranscodeManager;
import unnamed.XmlParser;

@Singleton
public class ImportDownloadManager {
    /**
     * Held for the whole of SeriesCancelTask.cancelSeriesInBackground, so two series-cancel tasks
     * run their deleteSeries loops one after the other instead of interleaving.
     */
    private final Object seriesLock;
    private static final String LOG_TAG;
    public boolean isCancelling;
    /**
     * Guards importMediaIds in refreshImportQueue and getDownloadableMediaIds.
     * getDownloadableMediaIds calls refreshImportQueue while already holding it, which works
     * because Java monitors are reentrant.
     */
    public final Object transcodeLock;
    public boolean isImporting;
    public final CommandQueue taskQueue;
    /**
     * Media ids treated as part of the current import. refreshImportQueue rebuilds it from queued
     * download contents and transcoding ids, then prunes it. getDownloadableMediaIds may replace
     * the whole list with a refresh result, so holding a reference to the old list is not
     * reliable.
     */
    public ArrayList importMediaIds;
    public Intent pollingServiceIntent;
    public Intent downloadServiceIntent;
    public boolean pollingServiceBound;
    public boolean downloadServiceBound;
    /**
     * Created once in the static initializer and shared by every instance, unlike pollingCallback,
     * which belongs to each instance.
     */
    public static ImportDownloadCallback downloadCallback;
    public ImportPollingCallback pollingCallback;
    public final ListenerRegistry<ImportController> listeners;
    private final MediaDownloadCallback engineCallback;

    @Inject
    private Logger logger;
    /**
     * Wraps engineCallback together with a Handler created on the constructing thread. A plain new
     * Handler() needs that thread to have a Looper, so construction must happen on such a thread.
     */
    final MediaTask engineHandler;

    @Inject
    private DeviceManager deviceManager;

    public final BlackListHolder mediaCache;
    @Inject
    public Context context;
    public final DownloadServiceConnection downloadServiceHolder;

    @Inject
    public TranscodeManager transcodeManager;

    @Inject
    public  QewEngineManager qewEngine;

    static {
        // Produces the prefix "[ImportDownloadManager] ", which is put in front of this class's
        // log messages.
        String simpleName = ImportDownloadManager.class.getSimpleName();
        LOG_TAG = "[" + simpleName + "] ";
        downloadCallback = new ImportDownloadCallback();
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Static accessors that hand the transcode manager, the private logger and the listener
     * registry to code holding only a manager reference.
     */
    public static TranscodeManager getTranscodeManager(ImportDownloadManager manager) {
        return manager.transcodeManager;
    }

    public static Logger getLogger(ImportDownloadManager manager) {
        return manager.logger;
    }

    public static ListenerRegistry getListeners(ImportDownloadManager manager) {
        return manager.listeners;
    }

    /**
     * Field order matters here: engineCallback must exist before engineHandler wraps it, and
     * engineHandler must exist before it is registered with the polling service. The injected
     * fields are assigned directly from the parameters, so the instance is usable as soon as the
     * constructor returns.
     */
    @Inject
    private ImportDownloadManager(@NotNull QewEngineManager qewEngineManager, @NotNull Logger logger, @NotNull DeviceManager deviceManager, @NotNull TranscodeManager transcodeManager, @NotNull DownloadServiceConnection downloadServiceHolder, @NotNull BlackListHolder blackListHolder) {
        super();
        seriesLock = new Object();
        isCancelling = false;
        transcodeLock = new Object();
        taskQueue = new CommandQueue();
        importMediaIds = new ArrayList();
        pollingServiceIntent = null;
        downloadServiceIntent = null;
        pollingCallback = new ImportPollingCallback(this);
        listeners = new ListenerRegistry<>("ImportDownloadManagerListeners");
        engineCallback = new MediaDownloadCallback(this);
        engineHandler = new MediaTask(engineCallback, null, new Handler());
        this.qewEngine = qewEngineManager;
        this.logger = logger;
        this.downloadServiceHolder = downloadServiceHolder;
        this.deviceManager = deviceManager;
        this.transcodeManager = transcodeManager;
        // ImportStateListener's callbacks have empty bodies, so this registration reacts to
        // transcode outcomes without changing any state.
        this.transcodeManager.listeners.add(new ImportStateListener());
        // The polling service tells it each import that finished, whose copy it then requests.
        registerPollingHandler(engineHandler);
        this.mediaCache = blackListHolder;
        logger.info("[ImportManager] constructed");
    }

    public static ImportDownloadManager getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(ImportDownloadManager.class);
    }

    /**
     * Does nothing when no polling service is connected. stopRequested is raised before stopSelf
     * and cleanUp so the service can see the stop was intentional. The engine registration is
     * cleared only if it still points at this same service instance; otherwise the mismatch is
     * logged and the registration is left untouched.
     */
    public static void stopPollingService() {
        ImportPollingService service = ImportPollingService.ImportServiceConnection.getInstance().connectedService;
        if (service != null) {
            ImportPollingService.stopRequested = true;
            service.stopSelf();
            service.cleanUp();
            QewEngineManager qewEngine = service.qewEngine;
            // unregister the polling service from the engine
            if (qewEngine.importPollingService == service) {
                qewEngine.importPollingService = null;
            } else {
                qewEngine.appLogger.warn("[QewEngineManager] unregisterPollingService:  target service [" + service
                        + "] does not match registered service [" + qewEngine.importPollingService + "]");
            }
            LogUtil.debug("ImportPollingService", "ImportPollingService stopped");
        }
    }

    public static void addNotificationHandler(DownloadNotificationHandler downloadNotificationHandler) {
        DownloadService.addNotificationHandler(downloadNotificationHandler);
    }

    public static void removeNotificationHandler(DownloadNotificationHandler downloadNotificationHandler) {
        DownloadService.removeNotificationHandler(downloadNotificationHandler);
    }

    public static void registerPollingHandler(MediaTask mediaTask) {
        ImportPollingService.addListener(mediaTask);
    }

    public static void unregisterPollingHandler(MediaTask mediaTask) {
        ImportPollingService.removeListener(mediaTask);
    }

    /**
     * Asks the device to delete the content and treats the reply as success only when the XML root
     * value matches the id, ignoring case and surrounding whitespace. For example, a root value "
     * ABC " for callerID "abc" gives true. A reply that fails to parse is logged and gives false.
     */
    public final boolean deleteContent2(String callerID) {
        DongleResponse dongleResponse = new DongleResponse();
        String deleteContentResponse = DeviceCommunicationManager.getInstance().deleteContent(callerID, this.deviceManager.currentDevice, dongleResponse);
        try {
            if (XmlParser.getRootValue(deleteContentResponse).trim().equalsIgnoreCase(callerID.trim())) {
                this.logger.info(LOG_TAG + "Deleting content was successful");
                return true;
            }
            this.logger.info(LOG_TAG + "Deleting content failed");
            return false;

        } catch (SAXException e) {
            this.logger.error(LOG_TAG + "SAXException while parsing response to Delete Content: ", e);
            return false;
        }
    }

    /**
     * Cancelling starts with removing the ids from the filter list; if that fails, the device is
     * never contacted. Each id is then checked against the device's current task list. The first
     * job whose mediaId matches is cancelled with a blocking call and its result ("1" counts as
     * success) is returned at once, so later ids are not examined. With ids [a, b] and one job for
     * b, a is only logged and b's cancel result is returned. When no id has a job, the result is
     * true.
     */
    public final boolean blockingCancelImport2(ArrayList params) {
        ArrayList mediaIds = params;
        if (!TranscodeManager.removeFromFilterList(mediaIds, this.deviceManager, this.logger)) {
            return false;
        } else {
            QewDongleAdapter QewDongle;
            QewDongle = new QewDongleAdapter(this.deviceManager.currentDevice, this.logger);
            List currentJobs = QewDongle.doGetCurrentTaskList(this.deviceManager.currentDevice);

            for (String o : (ArrayList<String>) mediaIds) {
                for (Object currentJob : currentJobs) {

                    if (((ImportPollingService.ImportTask) currentJob).mediaId.equals(o)) {
                        return QewDongle.blockingCancelJob(((ImportPollingService.ImportTask) currentJob).jobId).equals("1");

                    }
                }
                LogUtil.info(this.getClass().getSimpleName(), "blockingCancelImport(), the current job is not related to mediaId " + o + ", not skipping");
            }
            return true;
        }

    }

    /**
     * Collects every series member's id and cancels the mp4 download of members that are still
     * downloading. It then drops the series from the transcode filter and cancels the device jobs
     * for all collected ids. A filter failure stops the process before any device job is touched.
     */
    public final boolean cancelSeriesImport(String mediaId) {
        Collection seriesMedia = AllContentManager.getInstance().findTags(mediaId);
        ArrayList mediaIdsToCancel = new ArrayList();
        ArrayList downloadingIds;
        // When the download service is not connected, the queue counts as empty, so only a
        // DOWNLOADING status can trigger a cancel below.
        DownloadService downloadService = (QewActivityAction.getInstance().injector.getInstance(DownloadServiceConnection.class)).service;
        if (downloadService != null) {
            downloadingIds = downloadService.getQueuedContents();
        } else {
            downloadingIds = new ArrayList();
        }
        Iterator<Media> it = seriesMedia.iterator();
        Media mediaItem;
        while (it.hasNext()) {
            mediaItem = it.next();
            if (mediaItem != null) {
                mediaIdsToCancel.add(mediaItem.getMediaId());
                Content content = mediaItem.findMp4Content();
                // The empty branch skips members that are neither DOWNLOADING nor have their mp4
                // content in the download queue; only those two cases reach cancelDownload2.
                if (mediaItem.getStatus() != MediaStatus.DOWNLOADING && !downloadingIds.contains(content)) {
                } else {
                    this.cancelDownload2(content);
                }
            }
        }
        if (!this.transcodeManager.removeSeriesFromFilter(mediaId)) {
            return false;
        } else {
            return this.blockingCancelImport2(mediaIdsToCancel);
        }
    }

    /**
     * Cancels the import of a single item: it posts a start notification, enqueues a cancel
     * command, resets the status to ORIGINAL, drops the id from the transcoding set and posts a
     * success notification. A null item does nothing.
     */
    public final void importMedia(MediaItemInfo3 mediaItem) {
        if (mediaItem != null) {
            CancelImportStartRunnable cancelStart = new CancelImportStartRunnable(this, mediaItem.getMediaId());
            this.qewEngine.handler.post(cancelStart);

            // The cast to Media requires the passed MediaItemInfo3 to be a Media at runtime.
            CancelImportMediaCommand cmd = new CancelImportMediaCommand((Media) mediaItem, this.mediaCache, this, this.transcodeManager);
            mediaItem.setStatus(MediaStatus.ORIGINAL);
            this.taskQueue.enqueue(cmd);
            this.transcodeManager.removeTranscoding(mediaItem.getMediaId());

            CancelSucceededRunnable cancelSucceeded = new CancelSucceededRunnable(this, mediaItem.getMediaId());
            this.qewEngine.handler.post(cancelSucceeded);
        }
    }

    /**
     * Returns false only for a null id; every other id returns true, whatever the individual
     * cancels do. The series start notification is posted and a CancelDownloadsCommand is enqueued
     * before the members are examined.
     */
    public final boolean deleteSeries(String seriesId) {
        Collection series = null;
        if (seriesId == null) {
            return false;
        }
        Media mediaWithCancelTranscode = null;

        CancelImportSeriesTask cancelImport = new CancelImportSeriesTask(this, seriesId);
        this.qewEngine.handler.post(cancelImport);

        CancelDownloadsCommand cmd = new CancelDownloadsCommand(seriesId);
        this.taskQueue.enqueue(cmd);

        series = AllContentManager.getInstance().findTags(seriesId);


        // Members are handled by status. WAITDOWNLOAD or DOWNLOADERROR has its download cancelled
        // with no success post. DOWNLOADING is remembered for later. DOWNLOADED is skipped.
        // TRANSCODING or TRANSCODEERROR is reset to ORIGINAL and removed from transcoding.
        // Anything else is left unchanged. Only the last two groups get a per-media success post.
        for (Media media : (List<Media>) (List) series) {
            if (media == null) {
                continue;
            } else if (media.getStatus() != MediaStatus.WAITDOWNLOAD && media.getStatus() != MediaStatus.DOWNLOADERROR) {
                if (media.getStatus() == MediaStatus.DOWNLOADING) {
                    mediaWithCancelTranscode = media;
                    continue;
                } else if (media.getStatus() == MediaStatus.DOWNLOADED) {
                    continue;
                } else if (media.getStatus() == MediaStatus.TRANSCODEERROR || media.getStatus() == MediaStatus.TRANSCODING) {
                    media.setStatus(MediaStatus.ORIGINAL);
                    this.transcodeManager.removeTranscoding(media.getMediaId());
                }

            } else {
                this.cancelDownload2(media.findMp4Content());
                continue;
            }
            CancelSucceededRunnable cancelImportS = new CancelSucceededRunnable(this, media.getMediaId());
            this.qewEngine.handler.post(cancelImportS);
        }


        // mediaWithCancelTranscode holds only the last DOWNLOADING member met in the loop. Its
        // status is read again here because it may have moved on while the other members were
        // processed.
        if (mediaWithCancelTranscode != null && (mediaWithCancelTranscode.getStatus() == MediaStatus.DOWNLOADING || mediaWithCancelTranscode.getStatus() == MediaStatus.WAITDOWNLOAD || mediaWithCancelTranscode.getStatus() == MediaStatus.DOWNLOADERROR)) {
            this.cancelDownload2(mediaWithCancelTranscode.findMp4Content());
        }

        // After the per-media work, the series is cleared from the transcode manager and its media
        // states are reset. Every member's id is then taken off the blacklist, using a fresh
        // findTags lookup.
        this.transcodeManager.removeSeriesId(seriesId);
        this.transcodeManager.resetMediaStates(seriesId);
        BlackListHolder blackListHolder = this.mediaCache;
        Iterator it1 = AllContentManager.getInstance().findTags(seriesId).iterator();

        while (it1.hasNext()) {
            MediaItemInfo3 item = (MediaItemInfo3) it1.next();
            blackListHolder.blackList.remove(item.getMediaId());
        }

        // Posted last, after all per-media notifications for this series have been posted.
        ImportCancelRunnable cancelImport1 = new ImportCancelRunnable(this, seriesId);
        this.qewEngine.handler.post(cancelImport1);
        return true;
    }

    /**
     * Returns true only when a download request is made and succeeds. Media already transcoded (by
     * TranscodeManager or by TRANSCODED status), DOWNLOADED or DOWNLOADERROR go straight to a
     * download request. Other media are queued for import, added to the transcoding set and
     * announced with an ImportTask, then the method returns false. So false can also mean that an
     * import was started. A null item, missing content or any exception also give false.
     */
    public final boolean importMediaSync(MediaItemInfo3 mediaItem, boolean isPlayback) {
        if (mediaItem == null) {
            return false;
        }

        try {
            Content cont = (Content) mediaItem.getContent();

            if (cont != null) {
                if (TranscodeManager.isTranscoded(mediaItem.getMediaId()) || mediaItem.getStatus() == MediaStatus.TRANSCODED || mediaItem.getStatus() == MediaStatus.DOWNLOADED || mediaItem.getStatus() == MediaStatus.DOWNLOADERROR) {
                    LogUtil.info(this.getClass().getSimpleName(), "startMediaDownload( content)");
                    return TranscodeManager.requestDownload(cont, isPlayback);
                }
                this.taskQueue.enqueue(new ImportedMediaTask((Media) mediaItem));
                LogUtil.info(this.getClass().getSimpleName(), "addTranscodingMedia( media)");
                this.transcodeManager.addTranscoding(mediaItem.getMediaId());

                ImportTask task = new ImportTask(this, mediaItem.getMediaId());
                this.qewEngine.handler.post(task);
            }
        } catch (Exception ex) {
            LogUtil.logException(this.getClass().getSimpleName(), "importMediaSyncCall:  caught excepttion", ex);
        }

        return false;
    }



    /**
     * Stores the callback on the polling connection singleton so it takes effect whether or not a
     * service is bound at the moment; it is skipped if the singleton is absent.
     */
    public static void setPollingListener(ImportPollingService.PollingCallback pollingCallback) {
        if (ImportPollingService.ImportServiceConnection.getInstance() != null) {
            ImportPollingService.ImportServiceConnection.getInstance().pollingCallback = pollingCallback;
        }

    }

    /**
     * Returns the download service's queued contents, never null. Callers iterate the list as
     * Content objects, and an empty list is returned while the service is disconnected.
     */
    @NotNull
    public static ArrayList getDownloadingMediaIds() {
        DownloadService downloadService = QewActivityAction.getInstance().injector.getInstance(DownloadServiceConnection.class).service;
        ArrayList downloadingMediaIds;
        if (downloadService != null) {
            downloadingMediaIds = downloadService.getQueuedContents();
        } else {
            downloadingMediaIds = new ArrayList();
        }

        return downloadingMediaIds;
    }

    /**
     * Prepares the content and then starts it. False when the download service is not bound or
     * refuses to start the content.
     */
    public final boolean startDownload(Content content, boolean isPlayback) {
        DownloadService downloadService = downloadServiceHolder.service;
        boolean downloadStarted = false;
        if (downloadService != null) {
            downloadService.prepareDownload(content, isPlayback);
            if (downloadService.startDownload(content)) {
                downloadStarted = true;
            }

            return downloadStarted;
        } else {
            return false;

        }

    }

    /**
     * Returns the polling service's progress text only when the lookup id equals the current
     * task's media id, ignoring case. It returns null when no service is connected, when the
     * lookup id is null or when the ids differ.
     */
    public static String findCurrentImportId(String mediaIdToLookup) {
        ImportPollingService service = ImportPollingService.ImportServiceConnection.getInstance().connectedService;
        if (service != null) {
            if (mediaIdToLookup != null) {
                String currentImportMediaId = "";

                if (service.currentTask != null && service.currentTask.mediaId != null) {
                    currentImportMediaId = service.currentTask.mediaId;
                }
                if (mediaIdToLookup.equalsIgnoreCase(currentImportMediaId)) {
                    return ImportPollingService.progressText;
                }
            }
            return null;

        } else {
            return null;
        }
    }

    /**
     * Succeeds only with a connected download service and a successful static cancelDownload. Only
     * then is the playback setting for this content id disabled, so a failed cancel keeps the
     * setting.
     */
    public static boolean cancelDownload2(Content content) {
        LogUtil.info(LOG_TAG, "cancelDownload()");
        DownloadService downloadService = (QewActivityAction.getInstance().injector.getInstance(DownloadServiceConnection.class)).service;
        if (downloadService != null && DownloadService.cancelDownload(content)) {
            PreferencesManager.disablePlaybackSetting(content.getContentId());
            return true;
        } else {
            return false;
        }


    }

    /**
     * Cancels the download of a content whose import was cancelled, when the download service
     * holds it queued; true when the content is left in no download queue.
     */
    public final boolean cancelContentImport(String contentId) {
        DownloadService downloadService = this.downloadServiceHolder.service;
        if (downloadService != null) {
            // Stops at the first queued content whose id matches, and that cancel's result becomes
            // the return value. A disconnected service or an id that is not queued both fall
            // through to true.
            for (Content content : (List<Content>) downloadService.getQueuedContents()) {
                if (content != null && content.id.equals(contentId)) {
                    return cancelDownload2(content);
                }
            }
        }
        return true;
    }

    /**
     * True only when a download service is connected and the bulk cancel reports success.
     */
    public static boolean cancelDownloads(ArrayList mediaIds) {
        DownloadService downloadService = (QewActivityAction.getInstance().injector.getInstance(DownloadServiceConnection.class)).service;
        if (downloadService != null) {
            if (DownloadService.cancelDownloads(mediaIds)) {
                return true;
            }
        }
        return false;


    }

    /**
     * Refreshes every series id known to the transcode manager, skipping null or empty ids, with
     * the false flag on each call.
     */
    public final void cancelTranscodes() {

        List seriesIds = this.transcodeManager.getSeriesIds();

        Iterator it = seriesIds.iterator();

        String seriesId;
        while (it.hasNext()) {
            seriesId = (String) it.next();
            if (!TextUtils.isEmpty((CharSequence) seriesId)) {
                this.transcodeManager.refreshMedia(seriesId, false);
            }
        }
    }


    /**
     * Rebuilds importMediaIds and returns the ids of media still worth downloading, all under
     * transcodeLock. First it adds the parent media of each queued content, then each transcoding
     * id, skipping duplicates. Next it prunes the list, and finally it empties the result when
     * everything left is downloaded.
     */
    @NotNull
    public final ArrayList refreshImportQueue() {

        ArrayList mediaIdsToDownload = new ArrayList();
        AllContentManager allMediaContent = AllContentManager.getInstance();

        synchronized (this.transcodeLock) {
            List transcodingIds = this.transcodeManager.getTranscodingIds();

            // Only logs the status of each transcoding media; this pass does not change any state.
            for (Object _id : transcodingIds) {
                Media _media = allMediaContent.findMediaById((String) _id);
                if (_media != null) {
                    this.logger.error(LOG_TAG + "current transcoding media state is: " + _media.getStatus());
                }
            }
            List downloadingMediaIds = getDownloadingMediaIds();

            for (Content content : (ArrayList<Content>) downloadingMediaIds) {
                if (content != null) {
                    Media _media = allMediaContent.findMediaById(content.parentId);
                    if (_media != null && !importMediaIds.contains(_media.getMediaId()))
                        importMediaIds.add(_media.getMediaId());
                }
            }
            for (String strId : (List<String>) transcodingIds) {
                if (strId != null && !this.importMediaIds.contains(strId)) {
                    this.importMediaIds.add(strId);
                }
            }

            boolean allMediaDownloaded = true;

            Iterator it = this.importMediaIds.iterator();
            while (it.hasNext()) {
                String mediaId = (String) it.next();
                // Null ids, and ids with no media found, stay in importMediaIds but never reach
                // the result or affect the allMediaDownloaded flag.
                if (mediaId == null)
                    continue;
                Media mediaItem;
                mediaItem = allMediaContent.findMediaById(mediaId);
                // Media back in ORIGINAL, TRANSCODING or TRANSCODEERROR are dropped unless they
                // are still being transcoded. The same applies to READY media that are TRANSCODED.
                // The blacklist branch below can therefore only drop such media while their id is
                // still in transcodingIds.
                if (mediaItem != null && (mediaItem.getStatus() == MediaStatus.ORIGINAL || mediaItem.getStatus() == MediaStatus.TRANSCODING || mediaItem.getStatus() == MediaStatus.TRANSCODEERROR) && !transcodingIds.contains(mediaId)) {
                    it.remove();
                    continue;
                } else if (mediaItem != null && mediaItem.getServiceState() == ServiceState.READY && mediaItem.getStatus() == MediaStatus.TRANSCODED && !transcodingIds.contains(mediaId)) {
                    it.remove();
                    continue;
                } else if (mediaItem != null && this.mediaCache.blackList.contains(mediaItem.getId()) && mediaItem.getId().equalsIgnoreCase(mediaItem.getId()) && (mediaItem.getStatus() == MediaStatus.ORIGINAL || mediaItem.getStatus() == MediaStatus.TRANSCODING || mediaItem.getStatus() == MediaStatus.TRANSCODEERROR)) {
                    it.remove();
                    continue;
                } else if (mediaItem != null && mediaItem.getStatus() != MediaStatus.DOWNLOADED) {
                    allMediaDownloaded = false;
                }
                if (mediaItem != null) {
                    mediaIdsToDownload.add(mediaItem.getMediaId());
                }
            }
            // When nothing kept is missing its download, the result is always returned empty.
            // importMediaIds is also cleared, unless the result was empty while the list still
            // held ids. For example, a list [m1] with m1 DOWNLOADED yields the result [m1], so
            // both lists are cleared and an empty list is returned.
            if (allMediaDownloaded) {
                if (mediaIdsToDownload.isEmpty() && this.importMediaIds.isEmpty() == false) {
                    mediaIdsToDownload.clear();
                } else {
                    importMediaIds.clear();
                    mediaIdsToDownload.clear();
                }
            }

        }


        return mediaIdsToDownload;
    }

    /**
     * Refills importMediaIds from refreshImportQueue only when the list is empty, then keeps
     * existing, non-duplicate media that are DOWNLOADED. A media that is not yet downloaded is
     * kept only when it is the download service's current media and is either not READY or is
     * DOWNLOADING. With no download service the comparison is against null and fails, so only
     * DOWNLOADED media are returned.
     */
    public final ArrayList getDownloadableMediaIds() {
        ArrayList movedIds;
        movedIds = new ArrayList();

        synchronized (this.transcodeLock) {
            if (this.importMediaIds.size() == 0) {
                this.importMediaIds = this.refreshImportQueue();
            }

            for (String mediaId : (ArrayList<String>) this.importMediaIds) {
                if (mediaId != null) {
                    Media _media = AllContentManager.getInstance().findMediaById(mediaId);
                    if (_media != null && !movedIds.contains(mediaId)) {
                        if (_media.getStatus() != MediaStatus.DOWNLOADED) {
                            if (_media.getServiceState() == ServiceState.READY && _media.getStatus() != MediaStatus.DOWNLOADING) {
                                continue;
                            }
                            DownloadService _down = this.downloadServiceHolder.service;
                            if (!_media.getMediaId().equalsIgnoreCase(_down != null ? _down.getCurrentMediaId() : null)) {
                                continue;
                            }
                        }
                        movedIds.add(mediaId);
                    }
                }
            }

        }
        return movedIds;
    }

    /**
     * Three results: null when no polling service is connected, an empty string when one is
     * connected but has no current task or task id, and otherwise the current task's media id.
     */
    public static String getCurrentImportMediaId() {
        ImportPollingService service = ImportPollingService.ImportServiceConnection.getInstance().connectedService;
        if (service != null) {
            ImportPollingService.ImportTask task = service.currentTask;
            String mediaId;
            if (task != null) {
                mediaId = service.currentTask.mediaId;
            } else {
                mediaId = null;
            }

            if (mediaId != null) {
                return mediaId;
            }
            return "";
        } else {
            return null;
        }
    }

    /**
     * Registered with the transcode manager in the constructor. None of its three callbacks does
     * anything.
     */
    final class ImportStateListener implements StatusCallback2 {

        @Override
        public final void onSuccess() {
        }

        @Override
        public final void onError() {
        }

        @Override
        public final void onCancel() {
        }
    }

    /**
     * Cancels a list of series in the background. Each step is published as a ProgressEvent, and
     * onProgressUpdate turns it into a runnable posted to the engine's handler.
     */
    public final class SeriesCancelTask extends LoggingAsyncTask {
        private ImportDownloadManager manager;
        private final List mediaIds;

        @Override
        protected final Object doInBackgroundLocal(Object[] params) {
            return this.cancelSeriesInBackground();
        }



        @Override
        protected final void onProgressUpdate(Object[] values) {

            // Every publishProgress call here passes a one-element ProgressEvent array, so only
            // the first element is read. A null or empty array is ignored.
            ProgressEvent[] eventList = (ProgressEvent[]) values;
            super.onProgressUpdate(eventList);

            if (eventList != null && eventList.length > 0) {
                switch (eventList[0].type) {
                    case CANCEL_IMPORT_SERIES_STARTED:
                        ImportDownloadManager mgr = this.manager;
                        String mediaId = eventList[0].mediaId;
                        CancelImportSeriesTask cancelImport = new CancelImportSeriesTask(mgr, mediaId);
                        mgr.qewEngine.handler.post(cancelImport);
                        return;
                    case CANCEL_IMPORT_SERIES_SUCCESS:
                        ImportCancelRunnable cancelImportRun = new ImportCancelRunnable(this.manager, eventList[0].mediaId);
                        this.manager.qewEngine.handler.post(cancelImportRun);
                        return;
                    case CANCEL_IMPORT_SERIES_FAILED:
                        ImportDownloadManager cancelMgr = this.manager;
                        String cancelMediaId = eventList[0].mediaId;
                        CancelSeriesImportTask cancelSeriesImport = new CancelSeriesImportTask(cancelMgr, cancelMediaId);
                        cancelMgr.qewEngine.handler.post(cancelSeriesImport);
                        return;
                    case CANCEL_IMPORT_MEDIA_SUCCESS:
                        CancelSucceededRunnable cancelRun = new CancelSucceededRunnable(this.manager, eventList[0].mediaId);
                        this.manager.qewEngine.handler.post(cancelRun);
                        return;
                    case CANCEL_IMPORT_MEDIA_FAILED:
                        CancelImportFailedRunnable cancelFailed = new CancelImportFailedRunnable(this.manager, eventList[0].mediaId);
                        this.manager.qewEngine.handler.post(cancelFailed);
                        return;
                    // Types with no case here, such as the NEW_* and service-connection values,
                    // fall through to the error log below.
                    default:
                        break;
                }

                LogUtil.error(String.valueOf(this), new StringBuilder().append("onProgressUpdate:  Unknown notification type:  ").append(eventList[0].type).toString());
            }
        }

        /**
         * For each non-null id it publishes STARTED, then calls deleteSeries, then publishes
         * SUCCESS or FAILED depending on the result. If the task has been cancelled by the time
         * deleteSeries returns, FAILED is published for that id, the loop stops and false is
         * returned, leaving the remaining ids untouched. A failed deleteSeries does not change the
         * return value, so false means only that the task was cancelled.
         */
        private final Boolean cancelSeriesInBackground() {
            boolean ret = true;
            synchronized (this.manager.seriesLock) {
                Iterator iterator = this.mediaIds.iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    String _mediaId = (String) iterator.next();
                    String mediaId = _mediaId;
                    if (mediaId != null) {
                        this.publishProgress(new SeriesCancelTask.ProgressEvent[]{new SeriesCancelTask.ProgressEvent(ImportNotificationType.CANCEL_IMPORT_SERIES_STARTED, mediaId)});
                        boolean canceled = this.manager.deleteSeries(mediaId);
                        if (this.isCancelled()) {
                            this.publishProgress(new SeriesCancelTask.ProgressEvent[]{new SeriesCancelTask.ProgressEvent(ImportNotificationType.CANCEL_IMPORT_SERIES_FAILED, mediaId)});
                            ret = false;
                            break;
                        }

                        if (ret) {
                            if (canceled) {
                                this.publishProgress(new SeriesCancelTask.ProgressEvent[]{new SeriesCancelTask.ProgressEvent(ImportNotificationType.CANCEL_IMPORT_SERIES_SUCCESS, mediaId)});
                            } else {
                                this.publishProgress(new SeriesCancelTask.ProgressEvent[]{new SeriesCancelTask.ProgressEvent(ImportNotificationType.CANCEL_IMPORT_SERIES_FAILED, mediaId)});
                            }
                        }
                    }
                }
            }

            return ret;
        }



        /**
         * Keeps the caller's list itself rather than a copy, together with the enclosing manager
         * whose lock and handler the task uses.
         */
        public SeriesCancelTask(List<String> mediaIds) {
            super();
            this.manager = ImportDownloadManager.this;
            this.mediaIds = mediaIds;
        }

        /**
         * Pairs a notification type with the id it concerns; in this task that id is a series id
         * passed on to the posted runnable.
         */
        public final class ProgressEvent {
            public ImportDownloadManager.ImportNotificationType type;
            public String mediaId;

            public ProgressEvent(ImportNotificationType type, String mediaId) {
                this.type = type;
                this.mediaId = mediaId;
            }
        }
    }
    /**
     * SeriesCancelTask publishes the three CANCEL_IMPORT_SERIES values, and its onProgressUpdate
     * also handles CANCEL_IMPORT_MEDIA_SUCCESS and CANCEL_IMPORT_MEDIA_FAILED.
     */
    public enum ImportNotificationType {
        NEW_MEDIA_ID_IMPORT, NEW_SERIES_IMPORT, NEW_MEDIA_ID_IMPORTFAIL, NEW_SERIES_IMPORT_FAIL, CANCEL_IMPORT_MEDIA_SUCCESS, CANCEL_IMPORT_MEDIA_FAILED, CANCEL_IMPORT_MEDIA_STARTED, CANCEL_IMPORT_SERIES_SUCCESS, CANCEL_IMPORT_SERIES_FAILED, CANCEL_IMPORT_SERIES_STARTED, DOWNLOAD_SERVICE_CONNECTED, DOWNLOAD_SERVICE_DISCONNECTED, POLLING_SERVICE_CONNECTED, POLLING_SERVICE_DISCONNECTED, POSTER_READY
    }


}
