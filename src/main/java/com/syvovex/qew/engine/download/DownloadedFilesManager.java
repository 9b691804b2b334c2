/*
 * Keeps a catalog of media whose files sit in the download temp directory, and passes most
 * download and import requests on to ImportDownloadManager, DownloadService and the
 * TranscodeManager. A scan runs from startImport on a ScanThread, which calls scanFiles; scanFiles
 * calls acceptScannedResults, and that calls setMediaList, which rebuilds the catalog and the
 * cachedIds set from the media left in the list. ScanThread then sets scanComplete and posts a
 * ScanCompleteNotifier. Deleting goes from deleteMedia to deleteDownloadedFile, which removes the
 * files, takes the media out of the catalog and deletes its database row. The scan thread and
 * callers share the cachedIds, scanComplete and scanThread fields, and nothing in this class locks
 * them.
 */
package com.syvovex.qew.engine.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

import unnamed.PreferencesManager;
import unnamed.ImportController;
import unnamed.Logger;
import unnamed.ListenerRegistry;
import unnamed.MediaFileInfo;
import unnamed.MediaItemInfo3;
import unnamed.MediaLibrary;
import unnamed.MediaStatus;
import unnamed.MediaTask;
import unnamed.ValueHolder;
import unnamed.QewActivityAction;
import unnamed.MediaGenreListener;
import unnamed.ContentIdListener;
import unnamed.VendorIdListener;
import unnamed.CachedMediaCatalog;
import unnamed.StartDateListener;
import unnamed.StorageManager;
import unnamed.PlayerDatabase;
import unnamed.ResolutionListener;
import unnamed.ContainerListener;
import unnamed.ContentSizeMbListener;
import unnamed.ContentSizeKbListener;
import unnamed.DateCreatedListener;
import unnamed.QewEngineManager;
import unnamed.FeaturesConfiguration;
import unnamed.AllContentManager;
import unnamed.FileHelper;
import unnamed.LogUtil;
import unnamed.ImportRetryTask;
import unnamed.NetworkManager;
import unnamed.QewSettings;
import unnamed.TimeManager;
import unnamed.IdElementListener;
import unnamed.KfeFileFilter;
import unnamed.ChannelNumListener;
import unnamed.Mp4FileFilter;
import unnamed.DescriptionListener;
import unnamed.Mp4FileFilter3;
import unnamed.DurationListener;
import unnamed.MediaTitleListener;
import unnamed.RatingIdListener;
import unnamed.StatusCallback2;
import unnamed.DownloadServiceConnection;
import unnamed.ScanCompleteNotifier;
import unnamed.TranscodeManager;
import unnamed.MediaListManager;
import unnamed.Callback2;
import unnamed.NamedThread;

@Singleton
public class DownloadedFilesManager extends CachedMediaCatalog implements MediaLibrary {

    /**
     * Observers added through addObserver and removed through removeObserver. The static
     * getListeners method exposes the registry to code that holds only a manager reference.
     */
    public final ListenerRegistry<Callback2> listeners = new ListenerRegistry<>("DownloadedFilesManagerListeners");

    /**
     * ScanThread sets this to true after each scan run, just before it posts the completion
     * notice. Nothing in this class sets it back to false, so after the first scan it stays true.
     */
    public boolean scanComplete = false;

    private final Logger logger;

    /**
     * Its storage field gives the temp directory that scans read and trims, and reports whether
     * storage is available. The same object is passed to DownloadService.getFiles and
     * trimOldFiles.
     */
    private final FeaturesConfiguration storage;

    /**
     * Refreshed at the end of every scan in acceptScannedResults, and resynced there when the
     * network is up and the user changed the system time.
     */
    private final TimeManager mediaStore;

    /**
     * Holds the download listeners and supplies the transcoding and pending counts. clearLibrary
     * starts its refresh.
     */
    private final TranscodeManager downloadQueue;

    private final DeviceCommunicationManager deviceCommunication;

    /**
     * Injected into the field, not through the constructor. Only the DOWNLOADING case of
     * getDownloadFileName reads it, and it does so inside a try block. If the field is null there,
     * the exception is logged and the name stays empty.
     */
    @Inject
    private StorageManager storageManager;

    /**
     * Thread for scanning directory and verify each videoFile in non-UI thread.
     */
    public ScanThread scanThread;

    /** Ids of the media taken into this catalog from the scanned files. */
    private final java.util.HashSet<String> cachedIds = new java.util.HashSet<>();

    /** A copy of the ids of the media taken in from the scanned files, for the auto download check. */
    public java.util.Set<String> getScannedPaths() {
        // Returns a copy, so callers cannot change cachedIds. The set holds the ids from the last
        // refreshCache, or is empty after clearCache when a scan fails.
        return new java.util.HashSet<>(cachedIds);
    }

    /** False while setMediaList replaces the media. */
    private boolean updating = true;

    @Inject
    public DownloadedFilesManager(final Logger logger, final FeaturesConfiguration storage, final TimeManager mediaStore,
            final TranscodeManager downloadQueue, final DeviceCommunicationManager deviceCommunication) {
        this.logger = logger;
        this.storage = storage;
        this.mediaStore = mediaStore;
        this.downloadQueue = downloadQueue;
        this.deviceCommunication = deviceCommunication;
    }

    @Override
    public void addObserver(final Callback2 observer) {
        listeners.add(observer);
    }

    @Override
    public void removeObserver(final Callback2 observer) {
        listeners.remove(observer);

    }

    /**
     * Marks a media item as downloaded.
     *
     * @param media Media to mark
     */
    public void markDownloaded(final @NotNull Media media) {
        // Puts the media into this catalog before the status and database writes below, so the
        // catalog already holds it once it is marked DOWNLOADED.
        addMedia(media, false, true);

        final Content demoContent = media.findMp4Content();
        // A media with no mp4 content keeps its contents unchanged. Its status and database rows
        // are still written below.
        if (demoContent != null) {
            demoContent.expiration = 0L;
        }

        media.setStatus(MediaStatus.DOWNLOADED);
        // putMedia stores the media with its new status. The have_downloaded flag is written next
        // as a separate boolean, apart from the have_watched flag that hasBeenWatched reads.
        PlayerDatabase.getInstance().putMedia(media);
        PlayerDatabase.getInstance().setMediaBoolean(media, "have_downloaded");
    }

    /**
     * Attempts to delete the downloaded file of a piece of Content. On success the media is removed
     * from the catalog and the database.
     *
     * @param content Download content to attempt to delete
     * @return Flag indicating whether the content was successfully deleted
     */
    public boolean deleteDownloadedFile(final Content content) {
        logger.error(TAG, "deleteDownloadedFile:  deleting content " + content.id);

        boolean deleted = true;
        // When getFiles returns null, the loop is skipped and deleted stays true. The content then
        // counts as deleted, and the catalog and database cleanup below still runs.
        final File[] files = DownloadService.getInstance().getFiles(content, storage);
        if (files != null) {
            for (final File file : files) {
                try {
                    if (file.exists()) {
                        final String pathname = file.getAbsolutePath();
                        Log.v(TAG, "before call deleteFile(" + pathname + ")");
                        // deleteFile is called before the && test, so each existing file still
                        // gets a delete attempt after an earlier one failed. For files A ok, B
                        // failing and C ok, deleted goes true, false, false.
                        deleted = DeviceCommunicationManager.getInstance().deleteFile(pathname) && deleted;
                        Log.v(TAG, "after call deleteFile()");

                        // Every existing file in the array is deleted.
                    }
                } catch (final Exception e) {
                    logger.debug(TAG, "deleteDownloadedFile:  caught exception deleting file", e);
                    // An exception marks failure but the loop continues, so later existing files
                    // are still deleted.
                    deleted = false;
                }
            }
        }

        if (deleted) {
            // When the statistics manager is null, the delete action is not recorded, but the
            // removal below still goes ahead.
            final QewStatisticsManager statsManager = QewEngineManager.getInstance().directvService.statisticsManager;
            final DownloadedFilesManager downloadedFilesManager = QewActivityAction.getInstance().injector
                    .getInstance(DownloadedFilesManager.class);

            // content.parentId is taken as the media id. A content whose media is not in the
            // catalog skips every step below, yet the method still returns true.
            final Media media = downloadedFilesManager.findMediaById(content.parentId);
            if (media != null) {
                if (statsManager != null) {
                    statsManager.setContentAction(media.getStatsId(), QewStatisticsManager.ContentAction.eDELETE);
                }

                // Remove it from the repository
                removeMedia(media);

                // Always mark the media as transcoded if in the transcode list
                final MediaListManager mediaListManager = MediaListManager.getInstance();
                // removeMedia, just above, branches on the state the media still has at that
                // point, because its status is reset only after the call.
                if (mediaListManager.hasMedia(media.getId())) {
                    media.setStatus(MediaStatus.TRANSCODED);
                } else {
                    media.setStatus(MediaStatus.ORIGINAL);
                }

                // Remove it from the database
                final PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
                final String mediaId = media.getId();
                try {
                    // Deletes the row by media id, using a bound argument. A failure is only
                    // logged, so the method still returns true. releaseMemory runs in the finally
                    // block whether the delete worked or not.
                    playerDatabase.db.delete("media", "media_id = ?", new String[]{mediaId});
                } catch (final Exception e) {
                    playerDatabase.logger.error("[QewPlayerDatabase] removeMedia:  caught exception", e);
                } finally {
                    SQLiteDatabase.releaseMemory();
                }

                // Remove playback settings for the media
                PreferencesManager.disablePlaybackSetting(media.getId());
            }
        }

        // True when no file existed, when getFiles gave null, or when every existing file was
        // deleted. False when any deleteFile call returned false or threw.
        return deleted;
    }

    /**
     * Checks if the downloaded files for the passed media exist or not.
     *
     * @param content the media to check the downloaded files for.
     * @return returns true if the files exist, false otherwise.
     */
    public boolean hasDownloadedFiles(final MediaFileInfo content) {

        // Starts at false, so a null content or a null file array returns false.
        boolean allFilesExist = false;

        if (content == null) {
            return allFilesExist;
        }

        // The argument is cast to Content, so any other MediaFileInfo throws ClassCastException
        // here.
        final File[] files = DownloadService.getInstance().getFiles((Content) content, storage);
        if (files == null) {
            return allFilesExist;
        }

        // An empty array returns true, since no file is checked and the flag stays set.
        allFilesExist = true;

        for (final File file : files) {
            // &= goes through every file without stopping. One missing file out of three makes the
            // result false.
            allFilesExist &= file.exists();
        }

        return allFilesExist;

    }

    @Override
    public void startImport() throws IOException {
        // Throws instead of scanning when storage is down. refresh catches the exception and logs
        // it.
        if (storage.storage.isStorageAvailable() == false) {
            throw new IOException("Download storage is unavailable");
        }

        // A Thread can run only once, so a new one is built when there is none or the last has
        // TERMINATED. While a scan runs, further calls just log a message.
        if (scanThread == null || scanThread.getState() == Thread.State.TERMINATED) {
            scanThread = new ScanThread();
            scanThread.setPriority(Thread.MAX_PRIORITY);
            scanThread.setName("ScanningDirectory");
            scanThread.start();
        } else {
            logger.info(TAG, "Skipping download directory scan; another already in progress");
        }
    }

    /**
     * Scans the download directory for downloaded files.
     *
     * @return list of media corresponding to files in the temp directory, or null if the directory
     *         is missing
     */
    public ArrayList scanFiles() {
        // Returns null only when the temp directory is null or missing. It returns an empty list
        // when a step throws, and otherwise the media that acceptScannedResults kept.
        File file;
        final ArrayList<Media> listMedia = new ArrayList<>();

        try {
            file = storage.storage.getTempDir();
            if (file == null) {
                return null;
            } else if (!file.exists()) {
                return null;
            }
            // Every file that KfeFileFilter accepts is deleted before the mp4 pass. A delete that
            // fails is only logged.
            final File[] list = file.listFiles(new KfeFileFilter(this));
            for (final File videoFile : list) {
                if (videoFile != null) {
                    logger.error(TAG + " delete kfe videoFile " + videoFile.toString());
                    if (!videoFile.delete()) {
                        logger.debug(TAG + "Unable to delete file:" + videoFile.getPath());
                    }
                }
            }

            // If listFiles returns null, the for loop throws NullPointerException. The catch below
            // then clears the cache and returns an empty list.
            final File[] list2 = file.listFiles(new Mp4FileFilter(this));

            for (final File videoFile : list2) {
                if (videoFile != null) {
                    logger.error(TAG + " ------------videoFile------------" + videoFile.toString());
                    // split takes a regular expression, so the dot matches any character. For
                    // "abc.mp4" the part before the match, "abc", becomes the content id looked up
                    // next.
                    final String filename = videoFile.getName().split(".mp4")[0];

                    if (filename != null) {
                        final Media media =
                                PlayerDatabase.getInstance().getMediaByContentId(filename);
                        // A file with no media in the database is left out of the list, and its
                        // file stays on disk.
                        if (media != null) {
                            listMedia.add(media);
                        }
                    } else {
                        logger.error(TAG + " ----------------removing illegal media------------");
                        if (!videoFile.delete()) {
                            logger.debug(TAG + "Unable to delete file:" + videoFile.getPath());
                        }
                    }
                }
            }

            // acceptScannedResults removes items from listMedia in place through its iterator. The
            // list returned below is therefore only the media it kept.
            acceptScannedResults(listMedia);

        } catch (final Exception e) {
            logger.debug(TAG, "when scanDownloadDirectory, we got exception ", e);
            // On any failure the catalog ids are dropped and disableCache runs. The caller gets an
            // empty list, not null.
            clearCache();
            listMedia.clear();
        }

        return listMedia;
    }

    /**
     * Deletes the oldest watched video files modified before the given date, one at a time, while
     * the download service reports that more space is needed.
     * 
     * @param freeThresholdInBytes in bytes for minimum free space to result
     * @param oldestAllowed only files modified before this date are deleted
     * @return Flag indicating if the trimming is done (<code>true</code>) or not (
     *         <code>false</code>)
     */
    public boolean deleteFilesOlderThan(final long freeThresholdInBytes, final Date oldestAllowed) {
        final DownloadService downloadService = DownloadService.getInstance();

        // Keep going while we still need more space
        while (DownloadService.Status.PENDING == downloadService.trimOldFiles(freeThresholdInBytes, storage)) {
            // Each pass deletes at most one file. The loop ends when trimOldFiles no longer
            // reports PENDING, or when a pass deletes nothing.
            boolean deletedFile = false;
            // Iterate through files on disk, looking for the oldest one to delete
            final File tmp = storage.storage.getTempDir();
            if (tmp != null && tmp.exists()) {
                // iterate through all items in directory, finding oldest video file
                File oldest = null;
                // The cutoff is in epoch milliseconds, the same unit as File.lastModified.
                final long time = oldestAllowed.getTime();

                for (final File segment : tmp.listFiles(new Mp4FileFilter(this))) {

                    final long last = segment.lastModified();

                    // A file qualifies only if it is older than the cutoff, older than the best
                    // found so far, and watched. With a at T-10 watched, b at T-20 unwatched and c
                    // at T+5, the pick is a in any order, because c fails the cutoff and b fails
                    // the watched check.
                    if (last < time) {
                        if ((oldest == null) || (last < oldest.lastModified())) {
                            // This check is last, so the trailer of a file is read only when its
                            // date already makes it a candidate.
                            if (hasBeenWatched(segment)) {
                                oldest = segment;
                            }
                        }
                    }
                }

                if (oldest != null) {
                    logger.info(TAG, "deleting file " + oldest.getName());
                    // Set only when delete() succeeds, so a file that cannot be deleted stops the loop.
                    deletedFile = oldest.delete();
                    if (!deletedFile) {
                        logger.debug(TAG, "Unable to delete file:" + oldest.getName());
                    }
                } else {
                    logger.info(TAG, "no file left to delete that fits criteria");
                }
            }

            // Stops when there is no temp directory, no qualifying file, or a failed delete. This
            // keeps the loop from asking for space again without freeing any.
            if (!deletedFile) {
                break;
            }
        }

        // Calls trimOldFiles one more time. The method returns true only when that call reports
        // COMPLETE.
        return DownloadService.Status.COMPLETE == downloadService.trimOldFiles(freeThresholdInBytes, storage);
    }

    /**
     * Moves previously existing downloaded content from the external files directory back to the
     * internal files directory
     * 
     * @param fromPath The root path to recover content from
     * @param toPath The destination path to move downloaded content into
     */
    public static void recoverContent(final File fromPath, final File toPath) {

        // A missing source directory leaves everything as it is.
        if (!fromPath.exists()) {
            Log.d(TAG,
                    "recoverDownloadedContent:  fromPath does not exist:  "
                            + "'" + fromPath.getAbsolutePath() + "'");
            return;
        }

        final Mp4FileFilter3 mp4FileFilter = new Mp4FileFilter3();
        final PlayerDatabase db = PlayerDatabase.getInstance();

        for (final File sourceFile : fromPath.listFiles(mp4FileFilter)) {
            try {
                final String sourceFileName = sourceFile.getName();
                // Drops the last four characters, so "abc.mp4" gives "abc". That base name is used
                // both to build the control file name and as the content id looked up below.
                final String baseFileName = sourceFileName.substring(0, sourceFileName.length() - 4); // remove extension
                // For "abc.mp4" the control file is "abc.mp4.kfe", in the same source directory.
                final String controlFileName = baseFileName + ".mp4" + ".kfe";
                final File controlFile = new File(fromPath, controlFileName);
                final Logger auxLogger = QewActivityAction.getInstance().injector.getInstance(Logger.class);

                // An mp4 file without its control file is deleted, not moved.
                if (!controlFile.exists()) {
                    auxLogger.warn(TAG + sourceFile.getAbsolutePath() + " does not have a matching control file.  Deleting.");

                    if (!sourceFile.delete()) {
                        auxLogger.debug("Unable to delete file:" + sourceFile.getPath());
                    }
                } else {
                    auxLogger.error(TAG + "Moving previously downloaded content from external to internal path:  " + sourceFile.getName());

                    final File destinationFile = new File(toPath, sourceFile.getName());
                    // The mp4 is moved before its control file. The database is updated only after
                    // both moves, so an exception in either move skips the status change for that
                    // file.
                    FileHelper.moveFile(sourceFile, destinationFile);
                    FileHelper.moveFile(controlFile, new File(toPath, controlFile.getName()));

                    // When the media is known, it becomes DOWNLOADED, its mp4 content points at
                    // the moved file, and it is saved. An unknown content id leaves only the moved
                    // files.
                    final Media media = db.getMediaByContentId(baseFileName);
                    if (media != null) {
                        final Content content = media.findMp4Content();
                        media.setStatus(MediaStatus.DOWNLOADED);

                        if (content != null) {
                            content.setFile(destinationFile);
                        }

                        db.putMedia(media);
                    }
                }

            } catch (final Exception e) {
                // A failure on one file is logged, and the loop goes on to the next.
                Log.e(TAG,
                        "recoverDownloadedContent:  caught exception processing source file " + sourceFile.getAbsolutePath(),
                        e);
            }
        }
    }

    private boolean hasBeenWatched(final File segment) {
        // A file without a readable <Info> trailer counts as not watched.
        final String content = readContentXml(segment);

        boolean watched = false;
        if (content != null) {
            try {
                final Logger aux = logger;
                final ValueHolder holder = new ValueHolder<>((byte) 0);
                final HashMap map = new HashMap<>();
                // The element listeners write into the last content of the last media held, so a
                // scratch media with one content is held while the block is parsed.
                final Media scratch = new Media("");
                scratch.getContentList().add(new Content("", "", ""));
                holder.value = new LinkedList<>();
                ((LinkedList) holder.value).add(scratch);

                // Parse the <Info> block stored at the end of the content file
                final RootElement root = new RootElement("Info");
                // Id, ContentId, VendorId and StartDate are written to the map. The other elements
                // are written into the scratch media held in the holder. After parsing, only the
                // Id and ContentId map entries are read.
                root.getChild("Id").setEndTextElementListener(new IdElementListener(map));
                root.getChild("ContentId").setEndTextElementListener(new ContentIdListener(map));
                root.getChild("VendorId").setEndTextElementListener(new VendorIdListener(map));
                root.getChild("Resolution").setEndTextElementListener(new ResolutionListener(holder));
                root.getChild("Container").setEndTextElementListener(new ContainerListener(holder));
                root.getChild("SizeMB").setEndTextElementListener(new ContentSizeMbListener(holder, aux));
                root.getChild("SizeKB").setEndTextElementListener(new ContentSizeKbListener(holder, aux));
                root.getChild("DateCreated").setEndTextElementListener(new DateCreatedListener(holder));
                root.getChild("EpisodeTitle").setEndTextElementListener(text -> ((Media) ((LinkedList) holder.value).getLast()).setEpisodeTitle(text));
                root.getChild("ChannelNum").setEndTextElementListener(new ChannelNumListener(holder));
                root.getChild("Description").setEndTextElementListener(new DescriptionListener(holder));
                final Element rating = root.getChild("Rating");
                final Logger ratingLogger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
                rating.getChild("FullID").setEndTextElementListener(new RatingIdListener(holder, ratingLogger));
                root.getChild("ChannelName").setEndTextElementListener(text -> ((Media) ((LinkedList) holder.value).getLast()).setChannelName(text));
                root.getChild("Duration").setEndTextElementListener(new DurationListener(holder));
                root.getChild("Title").setEndTextElementListener(new MediaTitleListener(holder));
                root.getChild("Genre").setEndTextElementListener(new MediaGenreListener(holder));
                root.getChild("StartDate").setEndTextElementListener(new StartDateListener(map));
                // Malformed trailer text raises SAXException, which the catch below turns into not
                // watched. Any other exception thrown by a listener is not caught here.
                Xml.parse(content, root.getContentHandler());

                // Create a media containing this content
                final String parentId = (String) map.get("Id");
                // An empty id is only logged. The lookup below still runs with it.
                if (TextUtils.isEmpty(parentId)) {
                    aux.debug("[xmlparser] Media id is empty");
                }

                final String contentId = (String) map.get("ContentId");
                final Media media = new Media(parentId);
                final Content c = new Content(parentId, contentId, "");
                media.getContentList().add(c);
                holder.value = new LinkedList<>();
                ((LinkedList) holder.value).add(media);
                // The watched answer comes from the have_watched database boolean of the media
                // that AllContentManager finds under the trailer's Id.
                final Media mediaDB = AllContentManager.getInstance().findMediaById(c.parentId);
                watched = PlayerDatabase.getInstance().getMediaBoolean(mediaDB, "have_watched");

            } catch (final SAXException e) {
                logger.debug(TAG, "videoFileHasBeenWatched(), error parsing xml at end of content file: " + e.getMessage());
                watched = false;
            }
        }

        return watched;
    }

    /**
     * Callback entry point for handling the media items found after a directory scan
     *
     * @param list Media items corresponding to files discovered on disk
     */
    private void acceptScannedResults(final ArrayList list) {

        // files is the caller's list itself, not a copy, so the removals below change scanFiles'
        // result.
        ArrayList files = list;

        QewSettings.reload();

        final AllContentManager allContentManager = AllContentManager.getInstance();

        try {

            // An item stays in the list only when it has an mp4 content with an expiration above
            // 0, is not expired, is within its time limit, and is transcoded. Every other item is
            // removed here.
            final Iterator<Media> i = files.iterator();
            while (i.hasNext()) {
                try {
                    final Date now = new Date();
                    final Media dli = i.next();

                    final Content content = dli.findMp4Content();
                    // With no mp4 content the expiration is taken as 0, and the item is dropped by
                    // the else branch below.
                    final long expiration = (content != null) ? content.updateExpiration() : 0;

                    if (expiration > 0) {
                        dli.setStatus(MediaStatus.DOWNLOADED);

                        // Check expiration
                        if (!dli.isExpired()) {
                            // Current time in seconds. For example, with a limit of 1000 s, a now
                            // of 900 s keeps the item and a now of 1200 s sends it to the ORIGINAL
                            // branch.
                            final long lastEpg = TimeUnit.MILLISECONDS.toSeconds(now.getTime());
                            // getSyvovexTime is compared in seconds since the epoch. A value of 0
                            // or less means no limit.
                            if ((dli.getSyvovexTime() <= 0) || (lastEpg < dli.getSyvovexTime())) {
                                if (!dli.isTranscoded()) {
                                    // content is not null here, because a positive expiration
                                    // needs an mp4 content. The matching media in
                                    // AllContentManager becomes TRANSCODED, while the scanned copy
                                    // is removed from the list.
                                    final Media media = allContentManager.findMediaById(content.parentId);
                                    if (media != null)
                                        media.setStatus(MediaStatus.TRANSCODED);

                                    i.remove();
                                }

                                continue;
                            }
                        }

                        // Reached when the item is expired or past its time limit. The item is
                        // reset to ORIGINAL and dropped.
                        dli.setState(MediaStatus.ORIGINAL);
                        i.remove();

                    } else {
                        i.remove();
                    }

                } catch (final Exception e) {
                    // An item whose checks throw before its remove call stays in the list. The
                    // loop then goes on with the next item.
                    logger.debug(TAG, "acceptScannedResults:  caught exception", e);
                }
            }

            final TimeManager mediaStore = this.mediaStore;
            // The static flag is set before the refresh and left true afterwards, for every user
            // of TimeManager.
            TimeManager.allowTimeUpdate = true;
            mediaStore.refresh(QewEngineManager.getInstance().context, false);

            final NetworkManager networkManager = QewActivityAction.getInstance().injector
                    .getInstance(NetworkManager.class);
            // Resyncs only when both hold: the network is connected and the user changed the
            // system time.
            if (networkManager.isConnected() && mediaStore.isUserChangeSystemTime()) {
                mediaStore.resync();
            }

            // Update our cached list
            this.setMediaList(files, false);

        } catch (final Exception e) {
            // A failure in the time refresh or in setMediaList is only logged. The caller's list
            // stays filtered as far as the loop got.
            logger.debug(TAG, "doneScanningDownloadDirectory(), we got exception: " + e.getMessage());
        }
    }

    /**
     * Gives code outside the class the private logger of a given manager.
     */
    public static Logger getLogger(final DownloadedFilesManager manager) {
        return manager.logger;
    }

    public static ListenerRegistry<Callback2> getListeners(final DownloadedFilesManager manager) {
        return manager.listeners;
    }

    /** Empties the catalog before it is filled again from a scan. */
    private void clearCache() {
        // Used both before a rebuild and after a failed scan. It also calls the base class
        // disableCache.
        cachedIds.clear();
        disableCache();
    }

    /** Takes the ids of the catalog's media again after a scan. */
    private void refreshCache() {
        cachedIds.clear();
        // Rebuilds the ids from the base catalog's keys, so cachedIds matches what setMediaList
        // left in it.
        cachedIds.addAll(getMediaKeys());
    }

    @Override
    public void setMediaList(final List<Media> list, final boolean filter) {
        // Stays false while the catalog is being replaced, and goes back to true only when the
        // method returns normally.
        updating = false;

        // cachedIds is empty after this, so the contains check below only skips ids repeated
        // within the list. With X twice, X is added once but appears twice in filteredList.
        clearCache();
        final ArrayList filteredList = new ArrayList();
        final Iterator<Media> i = list.iterator();
        // unfiltered list, only add missing values
        while (i.hasNext()) {
            final Media m = i.next();

            if (!cachedIds.contains(m.getId())) {
                addMedia(m, filter, false);
                cachedIds.add(m.getId());
            }

            filteredList.add(m.getId());
        }
        // Catalog items whose ids are missing from the list go through deleteMedia, which deletes
        // their downloaded files. The list passed in must therefore hold every media that should
        // keep its files.
        removeMissingMedia(filteredList);
        refreshCache();

        updating = true;
    }

    private void removeMissingMedia(final ArrayList filteredList) {

        final Iterator i = getAllItems().iterator();
        while (i.hasNext()) {
            final MediaItemInfo3 item = (MediaItemInfo3) i.next();

            final Media m = findMediaById(item.getId());
            // Looks each item up again by id. Items with no media found are skipped and kept.
            if (m != null && !filteredList.contains(m.getId())) {
                deleteMedia(m);
                cachedIds.remove(m.getId());
            }
        }
    }

    private static String readContentXml(final File segment) {
        String value = null;

        final StringBuilder sb = new StringBuilder();
        // Reads backwards in 1024-byte windows, starting at the end of the file. The limit check
        // runs before each window's bytes are counted, so at most 8 windows, the last 8192 bytes,
        // are searched.
        final int window_size_bytes = 1024;
        final int max_read_bytes = 8192;
        final byte[] window = new byte[window_size_bytes];

        RandomAccessFile file = null;
        try {
            int read_bytes = 0;
            int read;
            file = new RandomAccessFile(segment, "r");
            // A file shorter than 1024 bytes gives a negative seek. That throws IOException, which
            // is caught below, and the method returns null.
            file.seek(segment.length() - window_size_bytes);
            while (((read = file.read(window)) != -1) && (read_bytes < max_read_bytes)) {
                read_bytes += read;
                final String tmp = new String(window, 0, read);
                // The marker must sit inside a single window to be found. The text kept runs from
                // <Info> to the end of the file.
                if (tmp.contains("<Info>")) {
                    // Later windows were already prepended, so inserting at 0 keeps the file
                    // order. For a 10000-byte file, reading bytes 8976 to 10000 and then 7952 to
                    // 8976 gives one continuous string.
                    sb.insert(0, tmp.substring(tmp.indexOf("<Info>")));
                    value = sb.toString();
                    break;
                } else {
                    sb.insert(0, tmp);
                    // step back to the window before the one just read
                    file.seek(file.getFilePointer() - window_size_bytes * 2);
                }
            }
        } catch (final FileNotFoundException fnf) {
            Log.e(TAG, "getXmlFromContentFile(), could not find the file passed: " + fnf.getMessage());
        } catch (final IOException ioe) {
            Log.e(TAG, "getXmlFromContentFile(), exception reading the file: " + ioe.getMessage());
        } finally {
            if (file != null) {
                /* Make sure we close the file. */
                try {
                    file.close();
                } catch (final IOException ioe) {
                    Log.e(TAG, "getXmlFromContentFile(), error closing random access file: " + ioe.getMessage());
                }
            }
        }

        return value;
    }

    private static final String TAG = "DownloadedFilesManager";

    public static DownloadedFilesManager getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(DownloadedFilesManager.class);
    }

    /**
     * Deletes the media file, resets the media status and removes its playback settings.
     *
     * @param mediaItemInfo Media to delete
     * @return Flag indicating whether the deletion was successful
     */
    public boolean deleteMedia(final MediaItemInfo3 mediaItemInfo) {
        final AllContentManager allContentManager = AllContentManager.getInstance();
        boolean deleted = false;
        // A null item returns false, and nothing is touched.
        if (mediaItemInfo != null) {
            // The item's content must be a Content, or this cast throws ClassCastException.
            final Content content = (Content) mediaItemInfo.getContent();

            final DownloadedFilesManager downloadedFilesManager = QewActivityAction.getInstance().injector
                    .getInstance(DownloadedFilesManager.class);
            // deleteDownloadedFile also removes the catalog entry and the database row. It already
            // resets the status of this catalog's copy and removes the playback setting.
            deleted = downloadedFilesManager.deleteDownloadedFile(content);
            if (deleted) {
                logger.info(getClass().getSimpleName(), "deleted " + content);

                final Media media = allContentManager.findMediaById(mediaItemInfo.getId());
                // Resets the status of the copy that AllContentManager holds: TRANSCODED when
                // MediaListManager lists the id, otherwise ORIGINAL.
                if (media != null) {
                    final String id = media.getId();

                    // reset status for import media items
                    final MediaListManager mediaListManager = MediaListManager.getInstance();
                    if (mediaListManager.hasMedia(id)) {
                        media.setStatus(MediaStatus.TRANSCODED);
                    } else {
                        media.setStatus(MediaStatus.ORIGINAL);
                    }
                }

                // remove settings
                HashMap<String, String> mediaSettings = null;
                // The playback settings map is written back only when it held this id.
                if ((mediaSettings = PreferencesManager.getPlaybackSettings()).containsKey(mediaItemInfo.getId())) {
                    mediaSettings.remove(mediaItemInfo.getId());
                    PreferencesManager.setPlaybackSettings(mediaSettings);
                }
            } else {
                logger.debug(getClass().getSimpleName(), "could not delete " + content);
            }
        }

        return deleted;
    }

    /**
     * Same result as getDownloadFileName.
     */
    public String getDownloadFileName2(final Media mediaItemInfo) {
        return getDownloadFileName(mediaItemInfo);
    }

    public String getDownloadFileName(final Media mediaItemInfo) {
        // A null media gives an empty string, and so does any state other than DOWNLOADING or
        // DOWNLOADED.
        if (mediaItemInfo == null) {
            return "";
        }

        final MediaStatus status = mediaItemInfo.getState();
        final Content content = (Content) mediaItemInfo.getContent();

        String downloadFileName = "";

        switch (status) {
            case DOWNLOADING:
                try {
                    // A media still downloading takes its path from the storage manager, not from
                    // its content. An exception here leaves the empty name.
                    final File file = storageManager.getDownloadFileFor((Media) mediaItemInfo);
                    downloadFileName = file != null ? file.getAbsolutePath() : "";
                } catch (final Exception e) {
                    logger.debug(TAG + " getDownloadFileName(): got the Exception" + e.getMessage());
                }
                break;
            case DOWNLOADED:
                final File file = content != null ? content.getFile() : null;

                downloadFileName = file != null ? file.getAbsolutePath() : "";
                break;
            default:
        }

        return downloadFileName;
    }

    @Override
    public ArrayList getContents() {
        // While the service is not bound, the result is a new empty list, not null.
        final DownloadService service = DownloadServiceConnection.get().service;
        return service != null ? service.getDownloadingItems() : new ArrayList();
    }

    @Override
    public boolean isStorageReady() {
        return StorageManager.getInstance().isStorageAvailable();
    }

    /** True when the download storage is available, as isStorageReady tells. */
    @Override
    public boolean isEmpty2() {
        return isStorageReady();
    }

    @Override
    public void addAll(final ArrayList mediaItemInfos) {
        // Each element must be a MediaItemInfo3, and each one goes through removeMedia, which
        // cancels or imports it according to its state.
        for (final Object mediaItem : mediaItemInfos) {
            removeMedia((MediaItemInfo3) mediaItem);
        }
    }

    @Override
    public void removeMedia(final MediaItemInfo3 mediaItemInfo) {
        // Media - Delete the item
        if ((mediaItemInfo.getState() == MediaStatus.DOWNLOADING)
                || (mediaItemInfo.getState() == MediaStatus.WAITDOWNLOAD)) {
            // DOWNLOADING and WAITDOWNLOAD items have their download cancelled. Any other state
            // goes to importMedia.
            ImportDownloadManager.cancelDownload2((Content) mediaItemInfo.getContent());
        } else {
            ImportDownloadManager.getInstance().importMedia(mediaItemInfo);
        }
    }

    @Override
    public void removeAll(final ArrayList seriesList) {

        final ImportDownloadManager importDownloadManager = ImportDownloadManager.getInstance();

        LogUtil.verbose(importDownloadManager.getClass().getSimpleName(), "starting new cancelImportSeriesList on seriesList");
        // Builds the inner task on the import manager instance and runs it. The list is handed
        // over as it is.
        importDownloadManager.new SeriesCancelTask(seriesList).executeTask();
    }

    @Override
    public boolean isAvailable(final Context context, final MediaItemInfo3 mediaItemInfo) {
        final StorageManager storageManager = StorageManager.getInstance();

        // do we have task storage ?
        if (!storageManager.isStorageAvailable()) {
            // With no storage, the download service is started and false is returned. Nothing is
            // imported.
            DownloadService.startService(context);
            return false;
        }

        // Only reached when storage is available. The answer is importMediaSync's result.
        return ImportDownloadManager.getInstance().importMediaSync(mediaItemInfo, true);
    }

    @Override
    public void addContent(final ImportController observer) {
        ImportDownloadManager.getInstance().listeners.add(observer);
    }

    @Override
    public void removeContent(final ImportController observer) {
        ImportDownloadManager.getInstance().listeners.remove(observer);
    }

    /**
     * Registers a listener with the transcode manager
     *
     * @param observer Observer to register
     */
    public void addDownloadListener(final StatusCallback2 observer) {
        downloadQueue.listeners.add(observer);
    }

    /**
     * Remove a previously registered listener
     *
     * @param observer Observer to remove
     */
    public void removeDownloadListener(final StatusCallback2 observer) {
        downloadQueue.listeners.remove(observer);
    }

    @Override
    public void addNotificationHandler(final DownloadNotificationHandler handler) {
        ImportDownloadManager.getInstance().addNotificationHandler(handler);
    }

    @Override
    public void removeNotificationHandler(final DownloadNotificationHandler handler) {
        ImportDownloadManager.getInstance().removeNotificationHandler(handler);
    }

    @Override
    public void addCallback(final MediaTask observer) {
        ImportDownloadManager.getInstance().registerPollingHandler(observer);
    }

    @Override
    public void removeCallback(final MediaTask observer) {
        ImportDownloadManager.getInstance().unregisterPollingHandler(observer);
    }

    @Override
    public boolean hasName(final String seriesId) {

        // cancel the series download in the download service, if it is running
        final DownloadService service = ImportDownloadManager.getInstance().downloadServiceHolder.service;
        // The service cancel runs before the null check, so a null id still reaches cancelDownload
        // when the service is bound.
        if (service != null) {
            service.cancelDownload(seriesId);
        }

        final ImportDownloadManager importDownloadManager = ImportDownloadManager.getInstance();
        if (seriesId == null) {
            return false;
        }

        // importSeries works on the import manager's task queue. Only a true result posts an
        // ImportRetryTask for the series to the engine handler.
        final boolean dequeued = importDownloadManager.transcodeManager.importSeries(seriesId,
                importDownloadManager.taskQueue);
        if (dequeued) {
            importDownloadManager.qewEngine.handler.post(new ImportRetryTask(importDownloadManager, seriesId));
        }

        return dequeued;
    }

    @Override
    public boolean isSupported(final String mediaId) {
        // Returns the result of deleteSeries for this id.
        return ImportDownloadManager.getInstance().deleteSeries(mediaId);
    }

    @Override
    public void clearLibrary() {
        // Starts the transcode manager's refresh; the catalog here is not cleared.
        downloadQueue.startRefresh();
    }

    /** Rescans the download directory, as startImport does; unavailable storage skips the scan. */
    public void refresh() {
        // Unavailable storage only logs a message here, so callers never see the IOException.
        try {
            startImport();
        } catch (final IOException e) {
            logger.debug(TAG, "refresh(): " + e.getMessage());
        }
    }

    @Override
    public String getLibraryPath() {
        return ImportDownloadManager.getInstance().getCurrentImportMediaId();
    }

    @Override
    public int getMediaCount() {
        return downloadQueue.getTranscodingCount();
    }

    @Override
    public int getContentCount() {
        return downloadQueue.getPendingCount();
    }

    @Override
    public ArrayList getRecentMedia() {
        return ImportDownloadManager.getInstance().getDownloadableMediaIds();
    }

    @Override
    public ArrayList getFailedItems() {
        // Every failed item is cast to Content, so the service must report only Content objects.
        final DownloadService service = ImportDownloadManager.getInstance().downloadServiceHolder.service;
        // Null, not an empty list, when the service is unbound; else the failed contents' media ids, the keys the screens read.
        if (service == null) {
            return null;
        }
        final ArrayList ids = new ArrayList();
        for (final Object failed : service.getFailedItems()) {
            ids.add(((Content) failed).parentId);
        }
        return ids;
    }

    @Override
    public String getStatusText() {
        final DownloadService service = ImportDownloadManager.getInstance().downloadServiceHolder.service;
        return service != null ? service.getStatusText() : null;
    }

    @Override
    public boolean isScanning() {
        final DownloadService service = ImportDownloadManager.getInstance().downloadServiceHolder.service;
        // True exactly when the import manager's holder has a service.
        return service != null;
    }

    /** True when the download service is bound, as isScanning tells. */
    @Override
    public boolean isBound() {
        return isScanning();
    }

    /** The media id of the content downloading now, null when none or the service is unbound. */
    @Override
    public String getDownloadingMediaId() {
        final DownloadService service = ImportDownloadManager.getInstance().downloadServiceHolder.service;
        return service != null ? service.getCurrentMediaId() : null;
    }

    /** The media id the device is preparing, as getLibraryPath gives it. */
    @Override
    public String getPreparingMediaId() {
        return getLibraryPath();
    }

    /** The number of contents downloading or queued for download. */
    @Override
    public int getDownloadingCount() {
        final DownloadService service = ImportDownloadManager.getInstance().downloadServiceHolder.service;
        // Returns 0 while the service is unbound.
        return service != null ? service.getQueuedContents().size() : 0;
    }

    /** The number of media the device is preparing, as getMediaCount gives it. */
    @Override
    public int getPreparingCount() {
        return getMediaCount();
    }

    /** The media ids the download queue was last given to download. */
    @Override
    public ArrayList<String> getDownloadIds() {
        // Comes from preferences, so it does not depend on the service being bound.
        return PreferencesManager.getDownloadWaitingList();
    }

    /** Cancels the download or the preparation of a media, as removeMedia does. */
    @Override
    public void cancelDownload(final Media media) {
        removeMedia((MediaItemInfo3) media);
    }

    @Override
    public void cancelTranscodes() {
        ImportDownloadManager.getInstance().cancelTranscodes();
    }

    /**
     * Starts the download of an item, as isAvailable does.
     */
    @Override
    public void requestDownload(final Context context, final MediaItemInfo3 mediaItemInfo) {
        // The boolean from isAvailable is dropped. When storage is down, this only starts the
        // download service.
        isAvailable(context, mediaItemInfo);
    }

    @Override
    public boolean startContentDownload(final Content mediaFileInfo) {
        // The second argument is true on every call made from here.
        return ImportDownloadManager.getInstance().startDownload(mediaFileInfo, true);
    }

    /** The remaining-time text of a downloading content, as importFile gives it. */
    @Override
    public String formatContentStatus(final MediaFileInfo content) {
        return importFile(content);
    }

    @Override
    public String importFile(final MediaFileInfo mediaFileInfo) {
        final DownloadService service = ImportDownloadManager.getInstance().downloadServiceHolder.service;
        // Null, not a text, while the service is unbound.
        if (service == null) {
            return null;
        }

        final Content content = (Content) mediaFileInfo;
        final long last = service.getAverageSpeed(content.id);
        final int progress = service.getProgress(content.id);
        long hours;
        long minutes;
        long seconds;
        // sizeKb is multiplied by 1024L in long arithmetic, so large sizes do not overflow int. A
        // result of -1 gives minutes -1.
        final long secondsLeft = DownloadService.estimateRemaining(content.sizeKb * 1024L, progress, last);
        minutes = (secondsLeft != -1) ? (int) (secondsLeft / 60) : -1;
        service.logger.error("[DownloadService] progress = " + progress);
        service.logger.error("[DownloadService] averageDownloadSpeed = " + last);
        service.logger.error("[DownloadService] minutes = " + minutes);

        final StringBuilder text = new StringBuilder();
        boolean isLast = false;

        // A progress of -1 or a negative speed gives "Calculating time".
        if ((progress != -1) && (last > -1)) {
            // For 3725 seconds left: minutes is 62, hours 1, minutes then 2, and seconds 3725 -
            // 120 - 3600 = 5, which gives "1hr 2min 5sec left".
            hours = (minutes >= 60) ? minutes / 60 : 0;
            if (hours > 0) {
                text.append(hours);
                text.append("hr ");
                isLast = true;

                // make it relative
                minutes -= hours * 60;
            }

            if (minutes > 0) {
                text.append(minutes);
                text.append("min ");
                isLast = true;
            }

            // seconds remaining after the full hours and minutes
            seconds = DownloadService.estimateRemaining(content.sizeKb * 1024L, progress, last) - (minutes * 60)
                    - (hours * 3600);

            if (seconds > 0) {
                text.append(seconds);
                text.append("sec ");
                isLast = true;
            }

            // When no part is positive, for example 0 seconds left, the result is an empty string,
            // not "Calculating time".
            if (isLast) {
                text.append("left");
            }

            return text.toString();
        }

        return "Calculating time";
    }

    @Override
    public void addFilter(final DownloadServiceConnection.ServiceListener listener) {
        // The holder keeps a single listener, so each call replaces the one set before.
        ImportDownloadManager.getInstance().downloadServiceHolder.listener = listener;
    }

    @Override
    public void addPollingListener(final ImportPollingService.PollingCallback listener) {
        ImportDownloadManager.getInstance().setPollingListener(listener);
    }

    @Override
    public String resolvePath(final String mediaId) {
        return ImportDownloadManager.getInstance().findCurrentImportId(mediaId);
    }

    @Override
    public void stopScan() {
        QewEngineManager.getInstance().downloadService.stopScan();
    }

    @Override
    public boolean isMediaPresent(final MediaItemInfo3 mediaItemInfo) {
        return QewEngineManager.getInstance().downloadService.isMediaPresent(mediaItemInfo);
    }

    /**
     * Thread for scanning directory and verify each videoFile in non-UI thread.
     */
    public final class ScanThread extends NamedThread {

        /**
         * The enclosing manager; the scan, its logger and its flag are all reached through this.
         */
        private DownloadedFilesManager aux;
        private DownloadService downloadService = DownloadService.getInstance();
        private AllContentManager mediaRepository = AllContentManager.getInstance();

        ScanThread() {
            super("ScanDownloadDirectory");
            aux = DownloadedFilesManager.this;
        }

        @Override
        public void runTask() {
            try {
                // null means the temp directory is missing, and an empty list means nothing was
                // kept. In both cases the refresh is skipped, but completion is still flagged.
                final List files = aux.scanFiles();

                if (files != null && files.size() > 0) {
                    // re-synchronize
                    mediaRepository.refreshMediaLists();

                    aux.logger.error(TAG, "downloaded list.size() = " + files.size());
                }

                // fire media scan complete message
                aux.scanComplete = true;
                // The flag is set before posting, so code run by the notifier on the engine
                // handler already sees true.
                final ScanCompleteNotifier scanCompleteNotifier = new ScanCompleteNotifier(aux);
                QewEngineManager.getInstance().handler.post(scanCompleteNotifier);

            } catch (final Exception e) {
                // If anything above throws, the flag stays as it was and no completion notice is
                // posted.
                aux.logger.debug(TAG, "Exception: " + e.getMessage());
            }
        }
    }
}
