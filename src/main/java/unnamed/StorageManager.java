/*
 * Chooses, saves and hands out the folder where downloaded media is stored, and supplies app-owned
 * directories and files around it. getDataDir resolves the download location lazily from the path
 * type and root saved in PreferencesManager. It falls back from a user-specified folder to
 * external and then internal app storage, and caches the result in the location field; setListener
 * replaces and saves it. File helpers such as getTempDir, createFile and createDownloadFile put
 * their files under the QewVideos folder of that location, so they rely on getDataDir succeeding.
 * Location changes are announced by queueing a "storage_location_changed" request on the
 * ErrorCodeRegistry executor, and clear rescans the download folder to bring each media item's
 * downloaded status into line with the files found.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.media.Media;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One instance per injector; the static getInstance fetches that same instance from the activity
 * action's injector.
 */
@Singleton
public class StorageManager implements StorageManager2 {
    public final Context context;
    /**
     * Captured once in the constructor; getCacheDir returns it and resetToInternal passes its
     * path.
     */
    public final File filesDir;
    public final Logger logger;

    /**
     * Its executor runs the NotifyListenersTask that is queued after each change of download
     * location.
     */
    private final ErrorCodeRegistry taskRunner;

    /**
     * Holds the download path type, as the ordinal of StorageLocationType, and the download root
     * path; read on first resolution and rewritten whenever the location changes.
     */
    @NotNull
    private final PreferencesManager settings;

    /**
     * The current download location; null until getDataDir resolves it or setListener sets it, and
     * set back to null by setListener(null) so the next getDataDir resolves it again.
     */
    private StorageLocation location;

    /**
     * Set lazily by getContentListDir; postersDir below is set lazily by getPostersDir, and both
     * are reused afterwards.
     */
    private File cacheContentListDir;
    private File postersDir;


    /**
     * Wraps the given folder as an EXTERNAL location only when it is not under the primary
     * external storage path, or that storage is not emulated (API 11 and up). A null folder
     * returns null without a warning.
     */
    @Override
    public final StorageLocation createTask(int fileIdentifier, String displayName, File dirToStoreFilesIn) {
        File extStorage = Environment.getExternalStorageDirectory();
        if (null != dirToStoreFilesIn) {
            // The path test is a substring match, so on an emulated device
            // "/storage/emulated/0/Movies" contains the primary path and is rejected with a
            // warning and a null result.
            if (!dirToStoreFilesIn.getPath().contains(extStorage.getPath()) ||
                    !(Build.VERSION.SDK_INT >= 11 && Environment.isExternalStorageEmulated())) {
                return new StorageLocation(fileIdentifier, MediaItemInfo2.StorageLocationType.EXTERNAL, displayName, dirToStoreFilesIn, this.logger);
            }
            this.logger.warn("[StorageManager] Rejecting request for application external storage:  shares space with application internal storage");
        }
        return null;
    }


    @Override
    public final StorageLocation createTaskWithUrl(int fileIdentifier, String displayName, String url, Logger logger) {
        // Null when the URL is empty or building the location throws.
        return buildUserSpecifiedLocation(fileIdentifier, displayName, url, logger);
    }


    @Override
    public final StorageLocation createTaskForName(String directoryName, Logger logger) {
        // The user-specified entry, identifier 0: the folder in use when it is user specified, else
        // the application files directory; directoryName is only the display name.
        return new StorageLocation(0, MediaItemInfo2.StorageLocationType.USER_SPECIFIED, directoryName, getLevel(this.settings.getDownloadPathType()) == MediaItemInfo2.StorageLocationType.USER_SPECIFIED ? new File(this.settings.getDownloadPathRoot()) : context.getApplicationContext().getFilesDir(), logger);
    }

    // Reads /proc/mounts to list the primary storage and any mounted vold volumes.
    @TargetApi(9)
    @NotNull
    private ArrayList findMountedVolumes() {
        // The primary storage entry is always inserted at index 0; other volumes follow in the
        // order /proc/mounts lists them.
        ArrayList<FlaggedText> volumes = new ArrayList<FlaggedText>();
        String primaryStoragePath = Environment.getExternalStorageDirectory().getPath();
        // A non-removable primary storage is flagged as internal.
        boolean primaryIsInternal = !Environment.isExternalStorageRemovable();
        String primaryState = Environment.getExternalStorageState();
        boolean primaryAccessible = primaryState.equals(Environment.MEDIA_MOUNTED) || primaryState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        // Only used when the primary storage does not appear in /proc/mounts and is added from the
        // environment state instead.
        boolean primaryReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

        StringTokenizer tokens;
        String mount_info;
        String mount_point;
        String mount_flags;
        BufferedReader bufferedReader = null;
        try {
            // Mount points already taken, so a mount point that appears on several lines is listed
            // once.
            Set<String> allVolumes = new HashSet<String>();
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            this.logger.error("StorageManager" + "/proc/mounts");
            while ((mount_info = bufferedReader.readLine()) != null) {
                this.logger.error("StorageManager" + mount_info);
                // Only lines mentioning vfat or /mnt are parsed; the space-separated fields are
                // device, mount point, filesystem type and options, so the tokens skip the device,
                // take the mount point, skip the type and take the options.
                if (mount_info.contains("vfat") || mount_info.contains("/mnt")) {
                    tokens = new StringTokenizer(mount_info, " ");
                    tokens.nextToken();
                    mount_point = tokens.nextToken();
                    if (!allVolumes.contains(mount_point)) {
                        tokens.nextToken();
                        mount_flags = tokens.nextToken();
                        // Read-only only when "ro" is a whole option: "ro,nosuid" gives true,
                        // "rw,relatime" gives false.
                        boolean readonly = Arrays.asList(mount_flags.split(",")).contains("ro");

                        if (mount_point.equals(primaryStoragePath)) {
                            allVolumes.add(primaryStoragePath);
                            volumes.add(0, new FlaggedText(primaryStoragePath, primaryIsInternal, readonly));
                        } else if (mount_info.contains("/dev/block/vold")) {
                            // Secure, asec and obb mounts, device-mapper devices and tmpfs are
                            // left out.
                            if (!mount_info.contains("/mnt/secure")
                                    && !mount_info.contains("/mnt/asec")
                                    && !mount_info.contains("/mnt/obb")
                                    && !mount_info.contains("/dev/mapper")
                                    && !mount_info.contains("tmpfs")) {
                                allVolumes.add(mount_point);
                                volumes.add(new FlaggedText(mount_point, false, readonly));
                            }
                        }
                    }
                }
            }
            // When the primary path never appeared in /proc/mounts but the environment reports it
            // mounted, it is still put first with the read-only flag taken from the storage state.
            if (!allVolumes.contains(primaryStoragePath)) {
                if (primaryAccessible) {
                    volumes.add(0, new FlaggedText(primaryStoragePath, primaryIsInternal, primaryReadOnly));
                }
            }
        } catch (FileNotFoundException e) {
            this.logger.error("FileNotFoundException", e);
        } catch (IOException e) {
            this.logger.error("IOException", e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.e("critical", "Stream was not closed", e);
                }
            }
        }
        return volumes;
    }


    public static StorageManager getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(StorageManager.class);
    }


    @Inject
    public StorageManager(@NotNull Context context, @NotNull Logger logger, @NotNull ErrorCodeRegistry taskRunner, @NotNull PreferencesManager settings) {
        this.context = context;
        this.logger = logger;
        this.taskRunner = taskRunner;
        this.settings = settings;
        // Taken from the injected context, while several directory helpers below use
        // QewEngineManager's context instead.
        this.filesDir = context.getFilesDir();
    }


    public final String getAndroidDataFilesPath() {
        // For a package named "a.b" this gives "/Android/data/a.b/files".
        return "/Android/data/" + context.getPackageName() + "/files";
    }

    /**
     * The same path without the leading slash, for joining with "/" to a volume root.
     */
    public final String getAppFolderName() {
        return getAndroidDataFilesPath().substring(1);
    }

    /**
     * A new, empty directory whose name starts with the prefix, under the context cache
     * directory; null when it cannot be made.
     */
    @Nullable
    public final File createTemporaryDirectory(String prefix) {
        try {
            // The unique name comes from a temp file, which is then replaced by a directory.
            File dir = File.createTempFile(prefix, "", context.getCacheDir());
            // The temp file is deleted and a directory made at the same path; if either step fails
            // it is only logged and the path is returned anyway.
            if (!dir.delete() || !dir.mkdirs()) {
                this.logger.warn("Unable to create dir:" + dir);
            }
            return dir;
        } catch (IOException e) {
            this.logger.error("Unable to create temporary directory " + prefix, e);
            return null;
        }
    }

    /**
     * On API 19 and up each volume's app files directory comes from getExternalFilesDirs, whose
     * entries can be null for volumes that are not available. Below that, the mounts from
     * /proc/mounts are wrapped in a DeviceListWrapper and passed through resolve. Null entries are
     * dropped in both cases.
     */
    @Override
    @NotNull
    public final ArrayList getItems() {
        ArrayList externalStoragePaths = new ArrayList();

        if (Build.VERSION.SDK_INT >= 19) {
            File[] fileArr = context.getApplicationContext().getExternalFilesDirs(null);
            if (fileArr != null) {
                externalStoragePaths.addAll(Arrays.asList(fileArr));
            }
        } else {
            DeviceListWrapper volumeList = new DeviceListWrapper(findMountedVolumes());
            new FileWrapper(this);
            volumeList = volumeList.resolve();
            externalStoragePaths.addAll(new ArrayList(volumeList.items));
        }
        return removeNulls(externalStoragePaths);
    }

    /**
     * Returns a new list of the non-null entries in their original order and empties the argument
     * list; each element is cast to File.
     */
    private static ArrayList removeNulls(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        if (arrayList.size() > 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                if (file != null) {
                    arrayList2.add(file);
                }
            }
        }
        arrayList.clear();
        return arrayList2;
    }

    /**
     * The DRM folder under the files directory of QewEngineManager's context, created on first
     * use. A mkdirs failure is only logged and the path is still returned; the result is null only
     * when that files directory is null.
     */
    @Nullable
    public final File getDrmDir() {
        File filesDir = QewEngineManager.getInstance().context.getFilesDir();
        if (filesDir == null) {
            return null;
        }
        File file = new File(filesDir, "DRM");
        if (!file.exists() && !file.mkdirs()) {
            this.logger.warn("Unable to create dir:" + file);
        }
        return file;
    }

    /**
     * Same pattern as getDrmDir, for the MW folder.
     */
    @Nullable
    public final File getMwDir() {
        File filesDir = QewEngineManager.getInstance().context.getFilesDir();
        if (filesDir == null) {
            return null;
        }
        File file = new File(filesDir, "MW");
        if (!file.exists() && !file.mkdirs()) {
            this.logger.warn("Unable to create dir:" + file);
        }
        return file;
    }

    /**
     * Calls getDataDir on every use, so the first call can trigger the full resolution of the
     * download location; null while no location is reachable.
     */
    @Override
    public final File getTempDir() {
        File dataDir = getDataDir();
        if (dataDir == null) {
            return null;
        }
        File file = new File(dataDir, "QewVideos");
        if (!file.exists() && !file.mkdirs()) {
            // A failure to create the folder is logged with a new exception for its stack trace
            // and the path is still returned.
            this.logger.error("Unable to create path to video:" + file.getPath(), new IllegalArgumentException());
        }
        return file;
    }

    /**
     * Present only when dir is non-null and has more free megabytes than
     * QewSettings.getSampleRate(), used here as the threshold. The result is the path of a log
     * subfolder of dir, which is not created here.
     */
    private Optional<File> checkLogDirSpace(File dir) {
        Optional<File> absent = Optional.absent();
        boolean freeSpaceAvailable = false;
        if (null != dir) {
            String path = dir.getPath();
            long sampleRate = QewSettings.getSampleRate();
            StatFs statFs = new StatFs(path);
            statFs.restat(path);
            // Free megabytes by integer division: 10000 available blocks of 4096 bytes is
            // 40,960,000 bytes, which gives 39, so a threshold of 50 fails and one of 38 passes.
            long availBlocks = (statFs.getAvailableBlocks() * ((long) statFs.getBlockSize())) / 1048576;
            freeSpaceAvailable = availBlocks > sampleRate;
            if (freeSpaceAvailable) {
                this.logger.info("StorageManager space is available");
            } else {
                this.logger.info("StorageManager space is not available, current space is " + availBlocks);
            }
        }
        return freeSpaceAvailable ? Optional.of(new File(dir, "GenieGoLogs")) : absent;
    }

    /**
     * Tries the app's external files directory first, then the root of primary external storage;
     * null when neither has enough space.
     */
    @Nullable
    public final File getLogDir() {
        Optional<File> checkLogDirSpace = checkLogDirSpace(context.getExternalFilesDir(null));
        Optional<File> checkLogDirSpace2 = !checkLogDirSpace.isPresent() ? checkLogDirSpace(Environment.getExternalStorageDirectory()) : checkLogDirSpace;
        if (!checkLogDirSpace2.isPresent()) {
            this.logger.debug("[StorageManager} Could not create log directory.");
        }
        return checkLogDirSpace2.orNull();
    }


    @Nullable
    public final File getContentListDir() {
        // The CacheContentList directory is built once and cached. The returned value is the
        // contentlistxml.txt file inside it, not the directory, and it is null only when the files
        // directory is null.
        if (this.cacheContentListDir == null) {
            File filesDir = QewEngineManager.getInstance().context.getFilesDir();
            if (filesDir == null) {
                return null;
            }
            this.cacheContentListDir = new File(filesDir, "CacheContentList");
            if (!this.cacheContentListDir.exists() && !this.cacheContentListDir.mkdirs()) {
                this.logger.warn("Unable to create dir:" + this.cacheContentListDir);
            }
        }
        return new File(this.cacheContentListDir, "contentlistxml.txt");
    }


    // Other parts of the app name the same files by their role.
    @Nullable
    public final File getCacheFile() {
        return getContentListDir();
    }

    @Nullable
    public final File getFile() {
        // The parent of the content list file, which is the CacheContentList directory.
        return getContentListDir().getParentFile();
    }

    @Nullable
    public final File getDebugDir() {
        // The log directory from getLogDir, null when no storage has enough space.
        return getLogDir();
    }

    public final File getMediaDir() {
        return getTempDir();
    }

    public final boolean isAvailable() {
        // This check can reset the download location to internal storage as a side effect.
        return isStorageAvailable();
    }

    @Nullable
    public final File getPostersDir() {
        // Cached after the first call; the Posters folder lives under QewEngineManager's files
        // directory, not the download location.
        if (this.postersDir != null) {
            return this.postersDir;
        }
        File filesDir = QewEngineManager.getInstance().context.getFilesDir();
        if (null == filesDir) return null;
        this.postersDir = new File(filesDir, "Posters");
        if (!this.postersDir.exists()) {
            if (!this.postersDir.mkdirs()) {
                this.logger.warn("Unable to create dir:" + this.postersDir);
            }
        }
        return this.postersDir;
    }


    @Override
    public final File getCacheDir() {
        // This is the app files directory captured at construction, not the context cache
        // directory.
        return this.filesDir;
    }


    /**
     * newLocation must be a StorageLocation because it is cast before any check. A null saves
     * EXTERNAL with an empty root and sends no notification, so the next getDataDir resolves the
     * default external location again.
     */
    @Override
    public final void setListener(MediaItemInfo2 newLocation) {
        this.location = (StorageLocation) newLocation;
        if (newLocation == null) {
            this.settings.setDownloadPathType(MediaItemInfo2.StorageLocationType.EXTERNAL.ordinal());
            this.settings.setDownloadPathRoot("");
            return;
        }
        this.logger.error("StorageManager reset QewSettingsManager.resetUpdateDownloadList2MW()");
        // Called before the new path is saved.
        QewSettings.resetUpdateDownloadList2MW();
        MediaItemInfo2.StorageLocationType confirmedStorageLocationType = newLocation.getSource();
        this.settings.setDownloadPathType(confirmedStorageLocationType.ordinal());
        // The location title is what gets saved as the download root, and for USER_SPECIFIED it is
        // also saved as the user download path.
        this.settings.setDownloadPathRoot(newLocation.getTitle());
        if (MediaItemInfo2.StorageLocationType.USER_SPECIFIED == confirmedStorageLocationType) {
            this.settings.setUserDownloadPath(newLocation.getTitle());
        }

        // Listeners are told asynchronously on the registry executor, after all settings have been
        // written.
        ErrorCodeRegistry errorcodeRegistry = this.taskRunner;
        ContentRequest notice = new ContentRequest("storage_location_changed", new Bundle());
        errorcodeRegistry.executor.execute(new NotifyListenersTask(errorcodeRegistry, notice));
    }

    @Override
    public final File getDataDir() {
        // Unsynchronized fast path: once a location is cached, its folder is returned without
        // checking that it can still be reached.
        if (this.location != null) {
            return this.location.folder;
        }
        synchronized (this) {
            // A saved ordinal that is out of range falls back to EXTERNAL through getLevel.
            MediaItemInfo2.StorageLocationType confirmedStorageLocationType = getLevel(this.settings.getDownloadPathType());
            String confirmedStorageLocationName = this.settings.getDownloadPathRoot();
            // createLocationOfType always ends at INTERNAL when every other type fails, so the
            // result here is never null.
            this.location = createLocationOfType(confirmedStorageLocationType, confirmedStorageLocationName);
            this.location.delete();
            // When the location is not playable, the code below logs and returns null, but the
            // location stays in the field, so later calls take the fast path and return its
            // folder.
            if (this.location.isPlayable()) {
                // Settings are rewritten when the fallback changed the type or the folder differs
                // from the saved root. For example, a saved USER_SPECIFIED type with an empty root
                // resolves to EXTERNAL and saves EXTERNAL with the external folder path.
                if (!(this.location.locationType == confirmedStorageLocationType && (this.location.folder.getAbsolutePath() == null || this.location.folder.getAbsolutePath().equals(confirmedStorageLocationName)))) {
                    this.settings.setDownloadPathType(this.location.locationType.ordinal());
                    this.settings.setDownloadPathRoot(this.location.folder.getAbsolutePath());
                }
                File confirmedDownloadDirectory = this.location.folder;
                if (confirmedDownloadDirectory != null && !confirmedDownloadDirectory.exists()) {
                    try {
                        if (!confirmedDownloadDirectory.mkdirs()) {
                            this.logger.debug("[StorageLocation] Unable to create folder. Folder:" + confirmedDownloadDirectory.getAbsolutePath());
                        }
                        // A 500 ms pause follows the mkdirs attempt whether or not it succeeded;
                        // an interrupt is only logged.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        this.logger.error("[StorageLocation] Sleep interrupted after creating " + confirmedDownloadDirectory.getAbsolutePath(), e);
                    } catch (Exception e2) {
                        this.logger.error("[StorageLocation] Caught exception creating " + confirmedDownloadDirectory.getAbsolutePath(), e2);
                    }
                }
                ErrorCodeRegistry registry = this.taskRunner;
                ContentRequest contentRequest = new ContentRequest("storage_location_changed", new Bundle());
                registry.executor.execute(new NotifyListenersTask(registry, contentRequest));
                return this.location.folder;
            }
            Log.w("StorageManager", "Download storage root is not currently reachable.  External storage state:  " + Environment.getExternalStorageState() + ", path:  '" + this.location.folder.getAbsolutePath() + "'");
        }
        return null;
    }

    /**
     * Fallback chain USER_SPECIFIED, then EXTERNAL, then INTERNAL, ending at INTERNAL, which is
     * always built, so the result is never null. storedPath is used only by the user-specified
     * branch; the external branch reads the root from settings itself.
     */
    private StorageLocation createLocationOfType(MediaItemInfo2.StorageLocationType confirmedStorageLocationType, String storedPath) {
        StorageLocation confirmedStorageLocation = null;
        switch (confirmedStorageLocationType) {
            case USER_SPECIFIED:
                // Identifier 0 and an empty display name; null for an empty path or when
                // construction throws.
                confirmedStorageLocation = buildUserSpecifiedLocation(0, "", storedPath, this.logger);
                if (confirmedStorageLocation == null) {
                    confirmedStorageLocation = createLocationOfType(MediaItemInfo2.StorageLocationType.EXTERNAL, storedPath);
                }
                break;
            case EXTERNAL:
                // A saved non-empty root is used as it is, with no emulation check; only an empty
                // root goes through getSystemExternalLocation, which returns null on emulated
                // storage.
                String confirmedDownloadRoot = this.settings.getDownloadPathRoot();
                if (confirmedDownloadRoot == null || confirmedDownloadRoot.equalsIgnoreCase("")) {
                    confirmedStorageLocation = getSystemExternalLocation("", this.logger);
                } else {
                    InjectorHolder activityAction = QewActivityAction.getInstance();
                    StorageManager storageManager = activityAction.injector.getInstance(StorageManager.class);
                    confirmedStorageLocation = new StorageLocation(0, MediaItemInfo2.StorageLocationType.EXTERNAL, "", new File(confirmedDownloadRoot), storageManager.logger);
                }
                // Reached only when the external location was rejected. The internal location is
                // then used, and content is passed from the app's external QewVideos folder to the
                // internal one through recoverContent.
                if (confirmedStorageLocation == null) {
                    confirmedStorageLocation = createLocationOfType(MediaItemInfo2.StorageLocationType.INTERNAL, storedPath);
                    if (confirmedStorageLocation != null) {
                        File currentMediaFolder = new File(context.getApplicationContext().getExternalFilesDir(null), "QewVideos");
                        File newSharedMediaFolder = new File(confirmedStorageLocation.folder, "QewVideos");
                        DownloadedFilesManager.recoverContent(currentMediaFolder, newSharedMediaFolder);
                    }
                }
                break;
            case INTERNAL:
                confirmedStorageLocation = new StorageLocation(0, MediaItemInfo2.StorageLocationType.INTERNAL, "", this.context.getApplicationContext().getFilesDir(), this.logger);
                break;
        }
        return confirmedStorageLocation;
    }


    /**
     * Serialized with getDataDir's slow path on this object. Pauses request processing and
     * downloads, scans the download files, brings the statuses in PlayerDatabase and
     * AllContentManager into line with what was found, then refreshes the lists and restarts both
     * services. Nothing happens when DownloadedFilesManager has no instance.
     */
    @Override
    public final void clear() {
        synchronized (this) {
            Media updateContent;
            PlayerDatabase instance;
            DownloadService downloadService;
            // Pending settings writes are flushed before anything else runs.
            this.settings.drainPendingWrites();
            DownloadedFilesManager instance2 = DownloadedFilesManager.getInstance();
            if (instance2 != null) {
                DirectvService directvService = DirectvService.getInstance();
                if (null != directvService) {
                    directvService.disablePgwsRequests();
                }
                QewEngineManager engineManager = QewEngineManager.getInstance();
                downloadService = engineManager.downloadService;
                if (downloadService != null) {
                    try {
                        // Disabling the service and queueing a poison pill stops the download
                        // queue for the rescan; startQueue at the end starts it again.
                        downloadService.enabled = false;
                        downloadService.addPoisonPill();
                    } catch (Exception e) {
                        downloadService.logger.error("DownloadServicedisableDownload:  caught exception adding poison pill to download queue", e);
                    }
                }
                ArrayList<File> scanFiles = null;
                try {
                    // A failed scan is logged and treated as an empty list, so every saved item
                    // then counts as not downloaded.
                    scanFiles = instance2.scanFiles();
                } catch (Exception e2) {
                    this.logger.error("[StorageLocation] applyStorageLocation:  caught exception from DownloadedFilesManager.scanDownloadDirectory", e2);
                }
                if (scanFiles == null) {
                    scanFiles = new ArrayList<File>();
                }
                // The scan is marked complete and the notifier is posted to the engine handler
                // even when the scan found nothing.
                instance2.scanComplete = true;
                QewEngineManager scanEngineManager = QewEngineManager.getInstance();
                Runnable scanCompleteNotifier = new ScanCompleteNotifier(instance2);
                scanEngineManager.handler.post(scanCompleteNotifier);
                instance = PlayerDatabase.getInstance();
                Map<String, MediaItemInfo3> downloadedMedia = instance.getMediaMap();
                // For each saved media entry, the scanned files are searched for its id through
                // MediaIdFilter. A match marks both the saved item and its catalogue item
                // DOWNLOADED; the other cases are handled in the else branch.
                for (MediaItemInfo3 playerItem : downloadedMedia.values()) {
                    if (null != playerItem) {
                        String playerItemId = playerItem.getId();
                        updateContent = AllContentManager.getInstance().findMediaById(playerItemId);
                        DeviceListWrapper<File> strEncoding = new DeviceListWrapper(scanFiles);
                        String fileMediaId = playerItem.getId();
                        if (strEncoding.anyMatch(new MediaIdFilter(this, fileMediaId))) {
                            // Each saved item and each catalogue item below is cast to Media to
                            // set its haveDownloaded flag.
                            playerItem.setStatus(MediaStatus.DOWNLOADED);
                            ((Media) playerItem).haveDownloaded = true;
                            if (updateContent != null) {
                                updateContent.setStatus(MediaStatus.DOWNLOADED);
                            }
                        } else {
                            if (updateContent != null) {
                                // With no matching file, the catalogue item's file references are
                                // cleared first.
                                Iterator<MediaFileInfo> it = updateContent.getFiles().iterator();
                                while (it.hasNext()) {
                                    it.next().setFile(null);
                                }
                                // This continue skips the haveDownloaded reset and the putMedia
                                // below, so a missing file whose catalogue status is, say,
                                // TRANSCODED leaves the saved record as it was.
                                if (updateContent.getStatus() != MediaStatus.DOWNLOADED) {
                                    continue;
                                }
                                // A catalogue item that was DOWNLOADED becomes TRANSCODED, and the
                                // saved item copies that status.
                                updateContent.setStatus(MediaStatus.TRANSCODED);
                                playerItem.setStatus(updateContent.getStatus());
                            } else if (playerItem.getStatus() == MediaStatus.DOWNLOADED) {
                                // With no catalogue item, a saved DOWNLOADED entry becomes
                                // UNKNOWN.
                                playerItem.setStatus(MediaStatus.UNKNOWN);
                            }
                            ((Media) playerItem).haveDownloaded = false;
                        }
                        instance.putMedia(playerItem);
                    }
                }

                // Second pass over catalogue items that have no saved entry. A match marks the
                // item DOWNLOADED and adds it to the database; otherwise a DOWNLOADED item is
                // demoted to TRANSCODED without being stored.
                for (MediaItemInfo3 item : (ArrayList<MediaItemInfo3>) AllContentManager.getInstance().getAllItems()) {
                    if (null != item) {
                        String mediaId = item.getId();
                        if (!downloadedMedia.containsKey(mediaId)) {
                            DeviceListWrapper<File> strEncoding2 = new DeviceListWrapper(scanFiles);
                            if (strEncoding2.anyMatch(new MediaIdFilter(this, mediaId))) {
                                item.setStatus(MediaStatus.DOWNLOADED);
                                ((Media) item).haveDownloaded = true;
                                instance.putMedia(item);
                            } else if (MediaStatus.DOWNLOADED == item.getStatus()) {
                                item.setStatus(MediaStatus.TRANSCODED);
                                ((Media) item).haveDownloaded = false;
                            }
                        }
                    }
                }

                if (AllContentManager.getInstance() != null) {
                    AllContentManager.getInstance().refreshMediaLists();
                }
                // Only the services that were present and paused at the start are restarted;
                // request processing resumes on a new thread.
                if (directvService != null) {
                    new PgwsProcessingThread(directvService, "ProcessPGWSRequests").start();
                }
                if (downloadService != null) {
                    downloadService.startQueue();
                }
            }
        }
    }


    /**
     * The file name is "<id>.<extension>" inside QewVideos, so id 42 with extension mp4 gives
     * "42.mp4". The file is not created; the result is null when no location is reachable.
     */
    public final File getContentFile(Content content) {
        String fileName = content.id + "." + content.extension;
        File dataDir = getTempDir();
        if (dataDir == null) {
            return null;
        }
        return new File(dataDir, fileName);
    }


    /**
     * The content URL plus ".download" becomes a relative path under QewVideos, so any '/' in the
     * URL names subfolders. An existing file is returned unchanged. A false result from
     * createNewFile is only logged, while an IOException propagates.
     */
    @Override
    public final File createFile(MediaFileInfo contentItem) throws IOException {
        String msgResource = contentItem.getUrl();
        StringBuilder builder = new StringBuilder().append(msgResource);
        String msgResource2 = ".download";
        String path = builder.append(msgResource2).toString();
        File dataDir = getTempDir();
        if (dataDir == null) {
            return null;
        }
        File targetFile = new File(dataDir, path);
        if (targetFile.exists()) {
            return targetFile;
        }
        boolean success = targetFile.createNewFile();
        if (!success) {
            this.logger.debug("[getTargetFile] failed. File:" + targetFile);
        }
        return targetFile;
    }


    /**
     * Lookup only: returns "<id>.download" for the media's MP4 content when that file already
     * exists. The result is null when there is no MP4 content, no reachable location or no such
     * file.
     */
    @Nullable
    public final File getDownloadFileFor(Media media) throws IOException {
        Content content = media.findMp4Content();
        if (content != null) {
            StringBuilder builder = new StringBuilder().append(content.id);
            String extension = ".download";
            String fileName = builder.append(extension).toString();
            File dataDir = getTempDir();
            if (dataDir == null) {
                return null;
            }
            File targetFile = new File(dataDir, fileName);
            if (targetFile.exists()) {
                return targetFile;
            }
            return null;
        }
        return null;
    }


    /**
     * Always starts from an empty file: the folder is made if needed, and any existing
     * "<id>.download" is deleted and created again. Failures are logged and the file is returned
     * anyway.
     */
    public final File createDownloadFile(Content content) throws IOException {
        String name = content.id + ".download";
        File dataDir = getTempDir();
        if (dataDir == null) {
            return null;
        }
        ensureDir(dataDir);
        File file = new File(dataDir, name);
        if (file.exists() && !file.delete()) {
            this.logger.warn("unable to delete filer:" + file.getPath());
        }
        if (!file.createNewFile()) {
            this.logger.warn("unable to create file:" + file.getPath());
        }
        return file;
    }

    private void ensureDir(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            this.logger.warn("unable to create folder:" + dir.getPath());
        }
    }


    @NotNull
    public static String joinWithDot(@NotNull String str, @NotNull String str2) {
        // "a" and "b" give "a.b".
        return str + "." + str2;
    }


    /**
     * With process id 1234, ("log", 2) gives "log1234_2", while a suffix of 0 or less gives
     * "log1234".
     */
    public static String appendPidSuffix(String startFile, int suffix) {
        if (suffix > 0) {
            return startFile + String.valueOf(android.os.Process.myPid()) + "_" + String.valueOf(suffix);
        }
        return startFile + String.valueOf(android.os.Process.myPid());
    }


    /**
     * Resolves the location if none is cached. If the folder is missing or not writable, the
     * location is switched to internal storage and a "StorageAvailable" thread runs TaskRunnable.
     * The result is isPlayable of whichever location is cached at the end.
     */
    public final boolean isStorageAvailable() {
        if (this.location == null) {
            getDataDir();
        }
        if (this.location == null) {
            return false;
        }
        if (!this.location.folder.exists() || !this.location.folder.canWrite()) {
            resetToInternal();
            new NamedThread(new TaskRunnable(this), "StorageAvailable").start();
        }
        return this.location.isPlayable();
    }


    /**
     * Like getDataDir's slow path but forced to INTERNAL. It saves the internal type and path
     * whenever the location is playable, sends no change notification and does not lock.
     */
    private void resetToInternal() {
        // The path argument does not affect the INTERNAL branch of createLocationOfType.
        this.location = createLocationOfType(MediaItemInfo2.StorageLocationType.INTERNAL, QewActivityAction.getInstance().injector.getInstance(StorageManager.class).filesDir.getAbsolutePath());
        this.location.delete();
        if (this.location.isPlayable()) {
            this.settings.setDownloadPathType(this.location.locationType.ordinal());
            this.settings.setDownloadPathRoot(this.location.folder.getAbsolutePath());
            File file = this.location.folder;
            if (file != null && !file.exists()) {
                try {
                    if (!file.mkdirs()) {
                        this.logger.debug("StorageManagerUnable to create path:" + file);
                    }
                    // The same 500 ms pause as in getDataDir follows the mkdirs attempt.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    this.logger.error("[StorageLocation] Sleep interrupted after creating " + file.getAbsolutePath(), e);
                } catch (Exception e2) {
                    this.logger.error("[StorageLocation] Caught exception creating " + file.getAbsolutePath(), e2);
                }
            }
            return;
        }
        Log.w("StorageManager", "Download storage root is not currently reachable.  External storage state:  " + Environment.getExternalStorageState() + ", path:  '" + this.location.folder.getAbsolutePath() + "'");
    }


    public static String getFtpHost() {
        // Read from a string resource through the singleton's context.
        return getInstance().context.getString(com.syvovex.qew.R.string.error_report_ftp_host);
    }

    public static String getFtpUser() {
        return "android";
    }

    public static String getFtpPassword() {
        return "YOUR_FTP_PASSWORD";
    }

    public static String getFtpUploadDir() {
        return "upload";
    }

    public static String getFtpPath() {
        // Same value as the upload directory.
        return getFtpUploadDir();
    }


    /**
     * Moves the QewVideos folder under the saved download root to SAEFiles/QewVideos with one
     * rename. Nothing moves when both paths are the same, and the saved root is not changed here.
     * Any exception is caught and only its message is logged.
     */
    public final void moveQewVideos(String SAEFiles) {
        try {
            StringBuilder qewVideos = new StringBuilder();

            String internalStorage = settings.getDownloadPathRoot();

            File file = new File(internalStorage + "/" + "QewVideos");
            qewVideos.append(SAEFiles);
            File file2 = new File(qewVideos.append("/QewVideos").toString());
            if (!file.getAbsolutePath().equals(file2.getAbsolutePath())) {
                File first;
                if (!file2.exists()) {
                    if (!file2.mkdirs()) {
                        logger.debug("StorageManagerUnable to create path:" + file2);
                    }
                } else {
                    // An existing destination is cleared first: only its top-level entries are
                    // deleted, then the folder itself, which is then made again before the rename.
                    if (file2.isDirectory()) {
                        String[] children = file2.list();
                        for (String file1 : children) {
                            first = new File(file2, file1);
                            FileHelper.deleteFileOrLog(first, logger);
                        }
                    }
                    FileHelper.deleteFileOrLog(file2, logger);
                    if (!file2.mkdirs()) {
                        logger.debug("StorageManagerUnable to create path:" + file2);
                    }
                }
                first = file;
                if (!file.renameTo(file2)) {
                    logger.debug("StorageManagerUnable to move file::" + first + " to:" + file2);
                }
            }
            logger.error("StorageManagerdone moving!");
        } catch (Exception e) {
            Log.e("StorageManager", e.getMessage());
        }
    }

    /**
     * Renames every file in dir whose extension is not ".poster" to the same base name with
     * ".poster", so "abc.jpg" becomes "abc.poster". saveEncryptedPoster then gets the old path and
     * the new path, after the rename has been attempted.
     */
    private void renamePosters(String dir) {
        PosterManager instance = PosterManager.getInstance();
        File file = new File(dir);
        if (file.isDirectory()) {
            String[] list = file.list();
            for (String file2 : list) {
                File file3 = new File(file, file2);
                if (!file2.substring(file2.lastIndexOf(".")).equalsIgnoreCase(".poster")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(file2.substring(0, file2.lastIndexOf(".")));
                    sb.append(".poster");
                    String sb2 = sb.toString();
                    File posterFile = new File(file, sb2);
                    logger.error("StorageManagerrename " + file3.getName() + " to " + posterFile.getName());
                    if (!file3.renameTo(posterFile)) {
                        logger.debug("StorageManagerUnable to rename file:" + file3);
                    }
                    instance.saveEncryptedPoster(file3.getAbsolutePath(), posterFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Copies each file from the Posters folder under the saved download root into the Posters
     * folder under the files directory, deleting each source and then the source folder. It then
     * renames the posters and points saved series posters at the internal folder. Exceptions are
     * caught and logged.
     */
    public final void movePosters() {
        try {
            String internalStorage = settings.getDownloadPathRoot();

            QewEngineManager instance = QewEngineManager.getInstance();
            File file = new File(instance.context.getFilesDir().getAbsolutePath() + "/" + "Posters");
            File file2 = new File(internalStorage + "/" + "Posters");
            // When the two folders are the same, nothing is copied, but the renaming and settings
            // update still run.
            if (!file2.getAbsolutePath().equals(file.getAbsolutePath())) {
                ensureDir(file);
                if (file2.isDirectory()) {
                    for (String file3 : file2.list()) {
                        File file4 = new File(file, file3);
                        File file5 = new File(file2, file3);
                        FileHelper.copyFile(file5, file4);
                        FileHelper.deleteFileOrLog(file5, logger);
                    }
                }
                FileHelper.deleteFileOrLog(file2, logger);
            }
            renamePosters(file.getAbsolutePath());
            Map seriesPosterSettings = settings.getSeriesPosterSettings();
            if (seriesPosterSettings.size() > 0) {
                for (String str2 : (Set<String>) seriesPosterSettings.keySet()) {
                    if (str2 != null) {
                        String str3 = (String) seriesPosterSettings.get(str2);
                        if (str3 != null) {
                            // Only the file name after the last '/' is kept, so
                            // "/sd/x/Posters/s1.jpg" is saved as "<files dir>/Posters/s1.jpg"; the
                            // name is kept as stored, without the ".poster" rename.
                            String substring = str3.substring(str3.lastIndexOf("/") + 1);
                            settings.setSeriesPoster(str2, file.getAbsolutePath() + "/" + substring);
                        }
                    }
                }
            }
            logger.error("StorageManagerdone moving!");
        } catch (Exception e) {
            Log.e("StorageManager", e.getMessage());
        }
    }


    /**
     * Null for a null or empty path, or when building the location throws, which is logged with
     * the name and path. The folder gets the Android data files suffix through resolveLocationDir.
     */
    @Nullable
    private StorageLocation buildUserSpecifiedLocation(int fileIdentifier, String displayName, String url, @NotNull Logger logger) {
        try {
            if (!TextUtils.isEmpty(url))
                return new StorageLocation(fileIdentifier, MediaItemInfo2.StorageLocationType.USER_SPECIFIED, displayName, resolveLocationDir(new File(url), MediaItemInfo2.StorageLocationType.USER_SPECIFIED, this), logger);
        } catch (Exception e) {
            logger.error("StorageManagergetUserDefinedStorageLocation:  caught exception creating StorageLocation for name '" + displayName + "', path '" + url + "'", e);
        }
        return null;
    }


    @Nullable
    private StorageLocation getSystemExternalLocation(@NotNull String displayName, Logger logger) {
        // Rejected when the primary external storage is emulated on API 11 and up, because it then
        // shares space with internal storage.
        if (Build.VERSION.SDK_INT >= 11 && Environment.isExternalStorageEmulated()) {
            logger.warn("[StorageLocation][getSystemExternalStorageLocation] Rejecting request for application external storage:  shares space with application internal storage");
            return null;
        }
        // getExternalFilesDir normally already contains the data files suffix, so
        // resolveLocationDir leaves it unchanged; a null result from it gives a location with a
        // null folder.
        StorageLocation storageLocation = new StorageLocation(0, MediaItemInfo2.StorageLocationType.EXTERNAL, displayName, resolveLocationDir(context.getApplicationContext().getExternalFilesDir(null), MediaItemInfo2.StorageLocationType.EXTERNAL, this), logger);
        return storageLocation;
    }


    /**
     * Appends the Android data files path unless the candidate already contains it. For example,
     * "/mnt/sdcard2" becomes "/mnt/sdcard2/Android/data/<package>/files", while a path already
     * holding that segment is returned as it is. INTERNAL candidates are never changed, and null
     * stays null.
     */
    private static File resolveLocationDir(File candidate, MediaItemInfo2.StorageLocationType source, StorageManager storageManager) {
        if (candidate == null) {
            return null;
        }
        if (source != MediaItemInfo2.StorageLocationType.INTERNAL) {
            String subpath = storageManager.getAndroidDataFilesPath();
            if (!candidate.getAbsolutePath().contains(subpath)) {
                return new File(candidate.getAbsolutePath() + subpath);
            }
        }
        return candidate;
    }


    /***
     *
     * @param type ordinal of one of the StorageLocationType enum values
     * @return the enum value corresponding to the input value, or the default (EXTERNAL) if input is invalid
     */
    @Override
    public final MediaItemInfo2.StorageLocationType getLevel(int type) {
        try {
            // Saved settings hold positions in values(), so reordering the enum constants changes
            // what stored values mean; -1 or any index past the end falls to the catch.
            return MediaItemInfo2.StorageLocationType.values()[type];
        } catch (Exception e) {
            logger.debug("[StorageManager] asLocationType:  could not convert " + type + " to a StorageLocationType", e);
            return MediaItemInfo2.StorageLocationType.EXTERNAL;
        }
    }
}
