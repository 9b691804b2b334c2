/*
 * Keeps one merged catalogue of media built from three sources (downloaded files, the media list
 * and the DVR playlist) and gives each item a status based on where it is found. reload stamps a
 * start time, merges the sources in that order through addManager2, drops items older than the
 * stamp in removeStaleMedia, and ends with notifyChanged, which posts a loaded, changed or
 * reloaded notification to the engine handler. The shared changed and loaded flags carry results
 * from one step to the next, and a static lock serialises startup and notification. Many interface
 * methods only forward listener registration or lookups to the source singletons or to the
 * live-programs manager. reset2 returns the object to its first-start state.
 */
package unnamed;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.content.ContentListLoader;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.media.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class merges all media from the {@link DownloadedFilesManager}, the {@link MediaListManager}
 * and the {@link DvrPlaylistManager}.
 *
 * The update algorithm visits all known media and checks if it exists in the sub-managers' media lists.
 * <p>Based on where it was found, it decides on the destination list (returned by {@link Media#getStatus()}).<p/>
 * If it was not seen since the last reload, it assumes that the video was deleted.
 */
@Singleton
public class AllContentManager extends MediaObjectManager implements MediaRepository {

    /**
     * Static, so setEnabled and notifyChanged are serialised across all instances; reload is
     * synchronized on the instance instead, which is a different monitor.
     */
    private static final Object lock = new Object();
    private final DeviceManager config;
    private final TranscodeManager mediaRepository;
    /**
     * Set by notifyChanged after its first run and cleared only by reset2. While it is false,
     * notifyChanged sends the first-load notification and setEnabled marks transcoding items.
     * isEnabled reports it.
     */
    public boolean loaded = false;
    private final Logger logger;

    /**
     * The time when this update started. Used to detect outdated Media objects.
     */
    private long startTime;
    /**
     * Makes the work in setEnabled happen once; reset2 clears it, so the next setEnabled call
     * repeats that work.
     */
    private boolean startupDone = false;

    private final PosterManager stateStore;

    /**
     * Plain flag written by setActive and read by isActive; reset2 clears it.
     */
    private boolean pendingLaunched = false;
    /**
     * Cleared only when fresh is false (by clearSelection or notifyLoaded) or by close;
     * reset2 sets it back to true.
     */
    private boolean firstTimeLaunched = true;

    /**
     * Read by isReady and cleared by reset2; nothing else in this class sets it.
     */
    public boolean needsReload = false;

    /**
     * reset sets it to STATE_LOADING_CONTENT and then sleeps until other code moves it on; only
     * STATE_DONE leads to a reload.
     */
    int loadState = ImportPollingService.PollingState.STATE_INITIAL;

    /**
     * Holds the MediaEventListener objects added by setOptions and removed by applyOptions.
     */
    final ListenerRegistry<MediaEventListener> listeners3 =
            new ListenerRegistry<>("AllContentManagerListeners");
    
    /**
     * While it is true, clearSelection and notifyLoaded leave firstTimeLaunched set; close clears
     * that flag regardless.
     */
    public boolean fresh = true;
    /**
     * Start time in milliseconds of the 35000 ms suppression window used by isLoadTimedOut; 0
     * means no window is open.
     */
    public long timeoutStart = 0;
    /**
     * Cleared at the start of reload and set when addManager2 adds a new item or removeStaleMedia
     * finds an old one; notifyChanged uses it to choose between a changed and a reloaded
     * notification.
     */
    private boolean changed = false;
    private MediaObjectManager[] subManagers;
    /**
     * Live-programs manager from the constructor; the sort-order listeners, getSelection,
     * findOption and refresh all go to it.
     */
    private LiveProgramsManager contentList;

    /**
     * Goes through the overriding findMediaById below, so a miss is logged.
     */
    @Override
    public final Media findMedia(String id) { return findMediaById(id); }

    /**
     * Only stores its collaborators; no loading happens until setEnabled or reload is called.
     */
    public AllContentManager(DeviceManager config,
                             TranscodeManager mediaRepository,
                             Logger logger,
                             PosterManager stateStore,
                             LiveProgramsManager mgr,
                             MediaObjectManager... subManagers) {
        this.config = config;
        this.mediaRepository = mediaRepository;
        this.logger = logger;
        this.stateStore = stateStore;
        this.subManagers = subManagers;
        contentList = mgr;
    }

    @Override
    public final void setActive(boolean set) {
        logger.error("[AllContentManager] setPendingLaunched set ..." + set);
        pendingLaunched = set;
    }


    @Override
    public final boolean isReady() {
        // Returns true when a reload was requested or the storage file does not exist; with the
        // file present and no request, it returns false.
        final FeaturesConfiguration feature = QewActivityAction.getInstance().injector.getInstance(FeaturesConfiguration.class);
        File storageDir = feature.storage.getFile();
        return needsReload || !storageDir.exists();
    }

    @Override
    public final void clearSelection() {

        // Clears the flag only once fresh has been set to false; while fresh stays true, the call
        // does nothing.
        if (firstTimeLaunched && !fresh) {
            logger.error("[AllContentManager] setFristTimeLaunched set ...false");
            firstTimeLaunched = false;
        }
    }

    @Override
    public final boolean isActive() { return pendingLaunched; }

    @Override
    public final void close() {
        // Unlike clearSelection, this clears the flag without checking fresh.
        logger.error("[AllContentManager] setFristTimeLaunched set ...false");
        firstTimeLaunched = false;
    }

    @Override
    public final boolean isLoaded() { return firstTimeLaunched; }

    @Override
    public final void setOptions(MediaEventListener listener) { listeners3.add(listener); }

    @Override
    public final void applyOptions(MediaEventListener listener) { listeners3.remove(listener); }

    @Override
    public final void setFilterMode(LoadingCallback listener) {
        // Registers on the shared content-list loader rather than on this object, so the listener
        // stays there until applyFilterMode removes it.
        ContentListLoader.getInstance().listeners.add(listener);
    }

    @Override
    public final void applyFilterMode(LoadingCallback listener) {
        ContentListLoader.getInstance().listeners.remove(listener);
    }

    @Override
    public final void setSortOrder(LiveProgramsHolder cl) {
        // Sort-order listeners go to the live-programs manager's load listeners, not to this
        // object.
        contentList.liveProgramLoadListeners.add(cl);
    }

    @Override
    public final void applySortOrder(LiveProgramsHolder cl) {
        contentList.liveProgramLoadListeners.remove(cl);
    }

    public static AllContentManager getInstance() {
        // Fetches the instance from the app injector; the class is marked @Singleton.
        return QewActivityAction.getInstance().injector.getInstance(AllContentManager.class);
    }

    /**
     * Enables import polling and marks the transcoding media, once.
     * Optionally starts the import progress polling task.
     */
    @Override
    public final void setEnabled(boolean enable) {
        // Holds the static lock so startup cannot overlap notifyChanged.
        synchronized (lock) {
            logger.info("AllContentManager call startup("+enable+")");

            if (!startupDone) {
                // Polling is enabled only if the engine manager instance exists; the rest of
                // startup does not depend on it.
                if (QewEngineManager.getInstance() != null) {
                    logger.info("AllContentManager enable polling");
                    ImportPollingService.enablePolling();
                }

                // Runs only before the first notifyChanged: each id that the repository reports as
                // transcoding is marked TRANSCODING, and ids not yet in the catalogue are skipped.
                if (!loaded) {
                    List<String> required = mediaRepository.getTranscodingIds();
                    for (String id : required) {
                        Media m = findMediaById(id);
                        if (m != null) {
                            m.setStatus(MediaStatus.TRANSCODING);

                        }
                    }
                    final ImportPollingService service;
                    if (enable) {

                        StationDevice device = config.currentDevice;
                        // Nothing is started unless an import service is currently connected.
                        if ((
                                service = ImportPollingService.ImportServiceConnection.getInstance().connectedService) != null) {
                            try {
                                ImportDownloadManager importManager = QewActivityAction.getInstance().injector.getInstance(ImportDownloadManager.class);

                                // Polling starts only when an import is in progress and polling is
                                // enabled; an active polling task is stopped before the new one is
                                // created.
                                if (importManager.isImporting && ImportPollingService.pollingEnabled) {
                                    if (service.isPollingTaskActive()) {
                                        service.stopPolling();
                                    }

                                    // The task is an inner class of the connected service and is
                                    // built from its engine, network manager and logger, plus the
                                    // current device.
                                    ImportPollingService.PollingTask pollingTask =
                                            (service).new PollingTask(device, service.qewEngine, service.networkManager, service.logger);
                                    // Runs on its own named thread, so setEnabled returns without
                                    // waiting for polling.
                                    new NamedThread(pollingTask,
                                            "ImportProgressPollingTask").start();
                                }
                            } catch (Exception e) {
                                // A failure here is only logged; startupDone is still set below.
                                service.logger.debug("[ImportPollingService]Failed to start polling with the exception", e);
                            }
                        }
                    }
                }
                // Set even when the steps above were skipped (enable false, or no connected
                // service), so a later setEnabled(true) does not retry them until reset2 clears
                // the flag.
                startupDone = true;
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        QewEngineManager.getInstance();
        return QewEngineManager.isImportPollingIdle();
    }

    @Override
    public final boolean isEnabled() { return loaded; }

    /**
     * Tells the listeners that the content list is ready.
     */
    public final void notifyChanged() {
        synchronized (lock) {
            if (!loaded) {
                // First call after construction or reset2: sends the loaded notification, which
                // notifyLoaded may suppress.
                notifyLoaded();
            } else if (changed) {
                logger.info("AllContentManager send notifyOnChanged()");
                ClientListNotifier notification = new ClientListNotifier(this);
                QewEngineManager engine = QewEngineManager.getInstance();
                engine.handler.post(notification);
            } else {
                logger.info("AllContentManager send notifyOnReLoaded()");
                RefreshOwnerTask notification = new RefreshOwnerTask(this);
                QewEngineManager engine = QewEngineManager.getInstance();
                engine.handler.post(notification);
            }
            // Set after the branch is chosen, so the first call always takes the loaded branch,
            // even when notifyLoaded posts nothing.
            loaded = true;
        }
    }

    /**
     * Merges one source's items into the catalogue. An unknown id is added with a status ranked
     * downloaded files, then media list, then playlist; the checks also call the other sources'
     * hasMedia, so the rank mostly does not depend on which source is passed. A known id changes
     * status in the switch below. Example: an id from the playlist that the downloaded-files
     * manager also holds is added as DOWNLOADED.
     */
    private boolean addManager2(MediaObjectManager subManager) {

        logger.info("[AllContentManager] enter addManager()");
        for (Media media : (ArrayList<Media>) subManager.getAllItems()) {
            if (media != null) {
                Media current = findMediaById(media.getId());
                // A null result here means the id is not yet in the catalogue.
                if (current == null) {
                    if (DownloadedFilesManager.getInstance() == subManager || DownloadedFilesManager.getInstance().hasMedia(media.getId())) {
                        media.setStatus(MediaStatus.DOWNLOADED);
                        // The status is set before the database lookup, so the item is DOWNLOADED
                        // even without a stored record; when both sides have content, the stored
                        // MP4 content's file is copied into the incoming content.
                        Media mediaFromDb = PlayerDatabase.getInstance().getMedia(media.getId());
                        if (mediaFromDb != null) {
                            Content content = mediaFromDb.findMp4Content();
                            Content mediaContent = (Content) media.getContent();
                            media.setStatus(MediaStatus.DOWNLOADED);
                            if (content != null && mediaContent != null) {
                                mediaContent.setFile(content.getFile());
                            }
                        }
                        FeaturesConfiguration.isPlaybackBlocked();
                    } else if (MediaListManager.getInstance() != subManager && !MediaListManager.getInstance().hasMedia(media.getId())) {
                        if (DvrPlaylistManager.getInstance() == subManager) {
                            media.setStatus(MediaStatus.ORIGINAL);
                        }
                    } else {
                        // Found in the media list, but not in downloaded files.
                        FeaturesConfiguration.isPlaybackBlocked();
                        media.setStatus(MediaStatus.TRANSCODED);
                    }
                    // Each newly added item is queued for a poster download; the attempt map,
                    // keyed by id and starting at 0, keeps a repeated id out of the polling queue.
                    DirectvService.getInstance().queuePosterDownload((Media) media);
                    DirectvService directvService = DirectvService.getInstance();
                    Media posterMedia = (Media) media;
                    // register the media for program details polling only once
                    synchronized (DirectvService.posterLock) {
                        if (!directvService.mediaAttempts.containsKey(posterMedia.getId())) {
                            directvService.mediaAttempts.put(posterMedia.getId(), 0);
                            directvService.pgwsQueue.add(posterMedia);
                        }
                    }
                    // Added only after the status is set; marking changed makes notifyChanged send
                    // a changed notification.
                    addMedia((Media) media, false, false);
                    changed = true;
                } else {
                    switch (current.getStatus()) {
                        // From ORIGINAL, the item moves to DOWNLOADED if downloaded, or to
                        // TRANSCODED with the media-list data via updateFrom if the media list has
                        // it; otherwise its state is only refreshed.
                        case ORIGINAL:
                            if (DownloadedFilesManager.getInstance() == subManager || DownloadedFilesManager.getInstance().hasMedia(current.getId())) {
                                ((Media) current).setStatus(MediaStatus.DOWNLOADED);
                                media.setStatus(MediaStatus.DOWNLOADED);

                            } else if (MediaListManager.getInstance() != subManager && !MediaListManager.getInstance().hasMedia(current.getId())) {
                                current.refreshState();
                            } else {
                                media.setStatus(MediaStatus.TRANSCODED);
                                ((Media) current).setStatus(MediaStatus.TRANSCODED);
                                ((Media) current).updateFrom((Media) media);
                            }

                            break;

                        // A downloaded item keeps DOWNLOADED; if the media list also holds it,
                        // that list's data is merged in through mergeFrom rather than updateFrom.
                        case DOWNLOADED:
                            FeaturesConfiguration.isPlaybackBlocked();
                            if (DownloadedFilesManager.getInstance() == subManager || DownloadedFilesManager.getInstance().hasMedia(current.getId())) {
                                ((Media) current).setStatus(MediaStatus.DOWNLOADED);
                                media.setStatus(MediaStatus.DOWNLOADED);
                            }

                            if (MediaListManager.getInstance() == subManager || MediaListManager.getInstance().hasMedia(current.getId())) {
                                ((Media) current).mergeFrom((Media) media);

                                logger.error("[AllContentManager] In addManager(MediaObjectManager subManager), DownloadMedia Info while updateSyvovexTime( " + media.getSyvovexTime() + ")");
                            }
                            break;

                        // A download in progress becomes DOWNLOADED once the downloaded-files
                        // manager holds the id; otherwise it is left as is.
                        case DOWNLOADING:
                            if (DownloadedFilesManager.getInstance() == subManager || DownloadedFilesManager.getInstance().hasMedia(current.getId())) {
                                ((Media) current).setStatus(MediaStatus.DOWNLOADED);
                                media.setStatus(MediaStatus.DOWNLOADED);
                            }
                            break;

                        // A transcoding item becomes TRANSCODED and takes the incoming data once
                        // the media list holds it.
                        case TRANSCODING:
                            if (MediaListManager.getInstance() == subManager || MediaListManager.getInstance().hasMedia(current.getId())) {
                                media.setStatus(MediaStatus.TRANSCODED);
                                ((Media) current).setStatus(MediaStatus.TRANSCODED);
                                logger.error("AllContentManager single step downloading: item[" + media.getId() + "].state = " + media.getStatus() + " has ready to download");
                                logger.error("AllContentManager single step downloading: item[" + media.getId() + "].getMobileContent().getSizeKb = " + ((Content) media.getContent()).sizeKb);
                                logger.error("AllContentManager single step downloading: item[" + media.getId() + "].getMobileContent().getSizeMb = " + ((Content) media.getContent()).sizeMb);
                                ((Media) current).updateFrom((Media) media);
                            }
                            break;

                        // A transcoded item becomes DOWNLOADED once downloaded; statuses not
                        // listed in this switch are left unchanged.
                        case TRANSCODED:
                            if (DownloadedFilesManager.getInstance() == subManager || DownloadedFilesManager.getInstance().hasMedia(current.getId())) {
                                ((Media) current).setStatus(MediaStatus.DOWNLOADED);
                                media.setStatus(MediaStatus.DOWNLOADED);
                            }
                            break;
                    }
                    // Runs for every known item, whatever its status.
                    if (current != null) {
                        current.refreshState();
                    }
                }

            }
        }

        logger.info("[AllContentManager] exit from addManager()");
        // Returns the shared changed field, so true can come from an earlier merge or removal in
        // the same reload, not only from this call; the callers here ignore the result.
        return changed;
    }


    /**
     * Removes items whose timestamp is older than startTime and posts a deletion notice for each
     * one removed. Items still DOWNLOADING or WAITDOWNLOAD are kept unless their STB id names a
     * favourite playlist entry that matches a playlist item and is no longer visible; in that case
     * the download is cancelled before removal.
     */
    private void removeStaleMedia() {

        for (Media media : (ArrayList<Media>) getAllItems()) {
            if (media != null) {

                Media current = findMediaById(media.getId());

                //The current list is from old time
                if (current != null && ((Media) current).getTimestamp() < startTime) {
                    // Set for every stale item, including the downloads kept below.
                    changed = true;
                    if (((Media) current).getStatus() != MediaStatus.DOWNLOADING
                            && ((Media) current).getStatus() != MediaStatus.WAITDOWNLOAD) {
                        logger.info("[AllContentManager] The " + current.getTitle() + "\' was removed from STB.");

                        removeMedia((Media) current);
                        notifyDeleted((Media) current);

                    } else {
                        // A download without an STB id is kept and only logged.
                        if (((Media) current).getStbId() != null) {
                            List<ContentListEntry> newItems = DvrPlaylistManager.getInstance().items;
                            boolean existed = false;
                            String stbID1 = ((Media) current).getStbId();

                            //Check to see hidden station or removed station from setting
                            boolean isOK = false;
                            final DvrPlaylistManager p = DvrPlaylistManager.getInstance();
                            // Both lookups use the trimmed STB id as the key; an id missing from
                            // the map leaves the flag false.
                            if (p.itemsByName.containsKey(stbID1.trim())) {
                                if (p.itemsByName.get(stbID1.trim()).isFavorite) {
                                    isOK = true;
                                }
                            }

                            boolean isActive = false;
                            final DvrPlaylistManager q = DvrPlaylistManager.getInstance();
                            if (q.itemsByName.containsKey(stbID1.trim())) {
                                if (q.itemsByName.get(stbID1.trim()).isVisible) {
                                    isActive = true;
                                }
                            }

                            // A stale download whose entry is not a favourite is kept.
                            if (isOK) {
                                for (ContentListEntry li : newItems) {
                                    String stbID2 = li.id.trim();
                                    // Loose match: a playlist id counts when it appears anywhere
                                    // in the trimmed STB id, e.g. a playlist id "12" matches STB
                                    // id "box-123".
                                    if (stbID1.trim().contains(stbID2)) {
                                        existed = true;
                                        break;
                                    }
                                }

                                // A favourite that no playlist item matches is kept, with no log
                                // entry.
                                if (existed) {
                                    if (!isActive) {
                                        logger.info("[AllContentManager] The " + current.getTitle() + "\' was removed from STB. Its downloading was cancelled.");
                                        ImportDownloadManager.cancelDownload2(((Media) current).findMp4Content());
                                        removeMedia((Media) current);
                                        notifyDeleted((Media) current);
                                    } else {
                                        logger.info("[AllContentManager] The " + current.getTitle() + "\' STB was hidden. Its downloading is still in waiting queue.");
                                    }
                                }
                            } else {
                                // Kept; only logged.
                                logger.debug("[AllContentManager] The " + current.getTitle() + "\'s STB was hide or disconnected");
                            }
                        } else {
                            // Kept; only logged.
                            logger.debug("[AllContentManager] The downloading content " + current.getTitle() + " should not lost its STB ID");
                        }
                    }
                }
            }
        }

    }

    /**
     * Incrementally refreshes the downloaded file list.
     */
    public final void refreshMediaLists() {
        // Lighter than reload: merges only the downloaded-files source, does not reset changed or
        // startTime, and removes nothing.
        CachedMediaCatalog downloadedManager = DownloadedFilesManager.getInstance();

        addManager2(downloadedManager);
        // The downloaded-files manager is made its own delegate, here and in reload, unlike the
        // other two sources.
        downloadedManager.delegate = downloadedManager;

        NetworkManager2 networkManager = NetworkManager2.getInstance();
        // needsDongleCheck latches: once the network is seen as unavailable it stays true, and
        // every later call then runs notifyChanged.
        if (!networkManager.needsDongleCheck) {
            networkManager.needsDongleCheck = !networkManager.isAvailable();
        }
        if (networkManager.needsDongleCheck) {
            notifyChanged();
        }

    }

    /**
     * Merges the lists of all sub-managers and removes the media that was not seen again.
     */
    public final synchronized void reload() {
        // Stamped before any merge; removeStaleMedia treats items with an older timestamp as gone.
        startTime = new Date().getTime();
        // Cleared so that only this pass's merges and removals decide which notification is sent.
        changed = false;

        if (!loaded) {
            FeaturesConfiguration.isLegacyFallback();
        }

        CachedMediaCatalog downloadedManager = DownloadedFilesManager.getInstance();

        // Downloaded files are merged first, so an id held both there and in the media list enters
        // as DOWNLOADED and, in the media-list pass, takes that list's data through mergeFrom.
        addManager2(downloadedManager);
        downloadedManager.delegate = downloadedManager;

        DvrPlaylistManager playlist = DvrPlaylistManager.getInstance();

        if (playlist == null || playlist.items.size() <= 0) {
            FeaturesConfiguration.isPlaybackBlocked();
        }

        MediaListManager cached = MediaListManager.getInstance();
        addManager2(cached);
        cached.enableCache();
        // The media list and the playlist report back to this manager as their delegate.
        cached.delegate = this;

        addManager2(playlist);
        if (playlist != null) {
            playlist.refresh();
            playlist.delegate = this;
        }
        // Runs after all three merges, so it sees the catalogue as every source left it.
        removeStaleMedia();

        mediaRepository.checkExpiredMedia();

        // Last step: it reads changed, which the merges and removals above may have set.
        notifyChanged();
    }

    /**
     * Returns the ids of {@link #getFavorites()} without duplicates, sorted.
     */
    @Override
    public final SortedArrayList getAccount() {
        // Duplicates are dropped by a contains check before each add; e.g. favorites [b, a, b]
        // give two entries, ordered by the comparator.
        SortedArrayList selected =
                new SortedArrayList<>(new MediaObjectManager.FirstMediaComparator());

        final ArrayList<String> favorites = getFavorites();
        for (String id : favorites) {
            if (!selected.contains(id)) {
                selected.add(id);
            }
        }
        return selected;
    }

    /**
     * Returns true inside a 35000 ms window that opens on the first call. Example: a call at t=0
     * opens the window and returns false; a call at t=10 s returns true; a call at t=40 s closes
     * the window and returns false; a call at t=41 s opens a new window and also returns false.
     */
    private boolean isLoadTimedOut() {
        boolean test = false;
        Date now = new Date();
        if (timeoutStart == 0) {
            timeoutStart = now.getTime();
        } else if (timeoutStart > 0) {
            long timeoutEnd = now.getTime();
            long difference = timeoutEnd - timeoutStart;
            logger.info("AllContentManager timeout is " + difference);
            if (difference <= 35000) {
                test = true;
            } else {
                timeoutStart = 0;
            }
        }
        return test;
    }

    /**
     * Tells that the content list was loaded.
     */
    public final void notifyLoaded() {

        // Runs before the suppression check, so firstTimeLaunched is cleared even when nothing is
        // posted.
        if (firstTimeLaunched && !fresh) {
            logger.error("[AllContentManager] setFristTimeLaunched set ...false");
            firstTimeLaunched = false;
        }

        if (isLoadTimedOut()) {
            return;
        }
        logger.info("AllContentManager send notifyOnLoaded()");
        PostUpdateTask notification = new PostUpdateTask(this);
        QewEngineManager engine = QewEngineManager.getInstance();
        // Posted to the engine handler, so listeners run on that handler's thread, not on the
        // caller's.
        engine.handler.post(notification);
    }

    /**
     * Tells that loading the content list failed.
     */
    public final void notifyLoadError(String errorMessage) {
        // Sent at once; unlike notifyLoaded, this has no suppression window.
        logger.info("AllContentManager send notifyOnLoadError()");
        NotifyListenersRunnable notification =
                new NotifyListenersRunnable(this, errorMessage);
        QewEngineManager engine = QewEngineManager.getInstance();
        engine.handler.post(notification);
    }

    private void notifyDeleted(Media media) {
        logger.info("AllContentManager", " send notifyOnDeleted()");
        // One posted task for each removed item.
        MediaNotifyTask task = new MediaNotifyTask(this, media);
        QewEngineManager engine = QewEngineManager.getInstance();
        engine.handler.post(task);
    }

    /**
     * Reloads the content list.
     */
    @Override
    public final void reset() {
        // Blocks the calling thread: it starts a remote load of the current device's content list
        // and polls loadState every 2 s. Only when the state ends as STATE_DONE does it wait, also
        // in 2 s steps, for the media list to be initialized, and then reload the injector's
        // instance.
        loadState = ImportPollingService.PollingState.STATE_LOADING_CONTENT;
        final ErrorMessages callback = new ErrorMessages(this);

        try {
            // Registered before loadRemote, so the callback is already in place for any result
            // that arrives during the load.
            ContentListLoader.getInstance().listeners.add(callback);
            ContentListLoader.getInstance().loadRemote(config.currentDevice);

            while (loadState == ImportPollingService.PollingState.STATE_LOADING_CONTENT) {
                Thread.sleep(2000);
            }

            // Any final state other than STATE_DONE skips the reload.
            if (loadState == ImportPollingService.PollingState.STATE_DONE) {
                while (!MediaListManager.getInstance().initialized) {
                    Thread.sleep(2000);
                }

                AllContentManager manager =
                        QewActivityAction.getInstance().injector.getInstance(AllContentManager.class);
                manager.reload();
            }
        } catch (InterruptedException e) {
            logger.debug("[AllContentManager] Failure to reload content list", e);
        }

        // Placed outside the try, so the callback is also removed after an interrupt.
        ContentListLoader.getInstance().listeners.remove(callback);
    }

    @Override @Nullable
    public final Media findMediaById(String id) {
        // On a miss, the id is logged at error level and null is returned; addManager2 reads null
        // as not yet catalogued.
        Media m = super.findMediaById(id);
        if (m != null) {
            return m;
        }
        FeaturesConfiguration.isLegacyFallback();

        if (m == null) {
            logger.error("AllContentManager getMediaFromId() return null media with id(" + id + ")");
        }

        return m;
    }

    @Override
    public final Optional<Media> findByContentName(String movieUrl) {
        // Linear scan that returns the first item, in map iteration order, whose MP4 content id
        // equals movieUrl ignoring case, e.g. "ABC.mp4" matches "abc.mp4"; items without MP4
        // content are skipped.
        Map<String, Media> map = copyMediaById();
        for (String id : map.keySet()) {
            Media media = map.get(id);
            if (media != null) {
                Content c = media.findMp4Content();
                if (c != null && c.id.equalsIgnoreCase(movieUrl)) {
                    return Optional.of(media);
                }
            }
        }
        return Optional.absent();
    }

    @Override @NotNull
    public final List<MediaItemInfo3> findTags(@Nullable String seriesTitle) {

        logger.info("AllContentManager call getMediaListFromSeriesTitle");

        List<MediaItemInfo3> result = null;
        result = super.findTags(seriesTitle);
        logger.info("AllContentManager return from getMediaListFromSeriesTitle call.");

        return result;

    }


    @Override
    public final Media getMedia(String requestedId) {
        // Looks up the media-list manager directly rather than this merged catalogue.
        return MediaListManager.getInstance().findMediaById(requestedId);
    }


    @Override
    public final File getDirectory() {
        final FeaturesConfiguration config = FeaturesConfiguration.getInstance();
        return config.storage.getFile();
    }

    @Override
    public final void setFilter(DvrSharingListener listener) {
        DvrPlaylistManager.getInstance().filterListeners.add(listener);
    }

    @Override
    public final void setParameters(@NotNull HashMap options) {
        DvrPlaylistManager.getInstance().parseConfig(options);
    }

    @Override
    public final ArrayList getRecent() {
        ArrayList selected = new ArrayList();
        MediaListManager.getInstance();
        // Once content is loaded, returns the playlist's own items list, not a copy; before that,
        // a new empty list.
        if (MediaListManager.isContentLoaded()) {
            return DvrPlaylistManager.getInstance().items;
        } else {
            return selected;
        }

    }


    @Override
    public final boolean addMediaItem(ContentListEntry item, boolean isYes) {
        boolean result = false;
        // The reply is scanned as markup text; a null reply gives false.
        String response = DvrPlaylistManager.getInstance().stbConfig.resolveString(item.contentId, isYes);
        int start = -1;
        if (response != null) {
            // Example: <SetStbConfig name="x" status="changed"/> found at any position gives
            // true. A tag at index 0 counts as present, because start >= 0 passes.
            start = response.indexOf("<SetStbConfig ");

            if (start >= 0) {

                // The search for status= is limited to the slice from the tag start up to the
                // first following "/>", so attributes of later tags are not read.
                String subString = response.substring(start, response.indexOf("/>", start));
                start = subString.indexOf("status=");
                // Uses > 0 because the slice starts with the tag name, so status= can never be at
                // index 0.
                if (start > 0) {
                    String content = subString.substring(start);
                    // Either quote style is accepted; any other status value leaves the result
                    // false.
                    if (content.contains("\"changed\"") || content.contains("'changed'")) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }


    @Override
    public final boolean exists(String seriesTitle) {
        PlayerDatabase db = QewActivityAction.getInstance().injector.getInstance(PlayerDatabase.class);
        return db.isAutoDownload(seriesTitle);
    }

    @Override
    public final ArrayList getHistory() {
        PlayerDatabase db = QewActivityAction.getInstance().injector.getInstance(PlayerDatabase.class);
        // Copies the stored titles into a new list, so callers can change the result without
        // touching the database result.
        ArrayList combining = new ArrayList();
        combining.addAll(db.getAutoDownloadTitles());
        return combining;
    }

    @Override
    public final ArrayList getSelection() {
        LiveProgramsManager manager = contentList;
        // A new list holding the manager's current channels; later changes to the channels do not
        // show up in it.
        ArrayList selection = new ArrayList();
        for (MediaItemInfo item : manager.channels) {
            selection.add(item);
        }
        return selection;
    }

    @Override
    public final Optional<MediaItemInfo> findOption(String key) {
        LiveProgramsManager list = this.contentList;
        return list.findChannel(key);
    }

    @Override
    public final void refresh() {
        contentList.loadSimpleList();

    }

    /**
     * Resets all content lists and clears the persisted content list.
     */
    public final void reset2() {
        // Clears the settings and all catalogued items and deletes the storage file (a failed
        // delete is only logged). It then restores the lifecycle flags to their constructed
        // values, so the next setEnabled repeats startup and the next notifyChanged sends a loaded
        // notification again.
        QewSettings.reset();
        clearAll();
        File file = FeaturesConfiguration.getInstance().storage.getFile();
        if (file.exists() && !file.delete()) {
            logger.warn("AllContentManager" +
                    "Unable to delete file:" + file);
        }
        loaded = false;
        startupDone = false;
        pendingLaunched = false;
        firstTimeLaunched = true;
        startTime = 0;
        needsReload = false;
        loadState = ImportPollingService.PollingState.STATE_INITIAL;
        fresh = true;
        timeoutStart = 0;
    }
}
