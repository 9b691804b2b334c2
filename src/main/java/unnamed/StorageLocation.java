/*
 * Models one storage folder that can hold media, tracking whether it is writable and its
 * block-based size figures. The constructor settles the folder path, makes a Posters subfolder and
 * then calls delete(). delete() refreshes the state: it recreates the folder if needed, sets
 * writable and recomputes the sizes through updateStats. prepare, isLiveStream and, for a folder
 * that was not writable, isPlayable all rerun that refresh under the object's monitor. Two
 * locations are equal when their ids match.
 */
package unnamed;

import android.os.StatFs;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class StorageLocation implements MediaItemInfo2 {
    private final int storageId;
    public final MediaItemInfo2.StorageLocationType locationType;
    private final String name;
    private String pathOverride = null;
    /**
     * Posters are contained in this folder.
     */
    private final File postersFolder;
    /**
     * The folder of this storage location.
     */
    public File folder;

    /**
     * Set only by delete(), and updateStats branches on it, so it must be current before that
     * call.
     */
    private boolean writable;
    private long totalBytes;
    /**
     * Both this and totalBytes are -1 while the folder isn't writable.
     */
    private long availableBytes;
    /**
     * Used to log errors.
     */
    private final Logger errorLog;

    /**
     * Creates an storage location item.
     *
     * @param id       the id of this item.
     * @param location the storage location type of this item.
     * @param name     the name of this item.
     * @param folder   the folder to which this item maps.
     * @param errorLog the logger to use for this location.
     */
    public StorageLocation(int id, @NotNull MediaItemInfo2.StorageLocationType location,
                           @NotNull String name, @NotNull File folder,
                           @NotNull Logger errorLog) {
        this.storageId = id;
        this.errorLog = errorLog;
        this.locationType = location;
        this.name = name;
        this.folder = folder;

        // Append the android data path to the folder if necessary. Always
        // do this for non-internal locations.
        if (location != MediaItemInfo2.StorageLocationType.INTERNAL) {
            // The data path is concatenated directly with no separator added, and is skipped when
            // the path already contains it, so building from an adjusted folder doesn't append it
            // twice.
            String dataPath = StorageManager.getInstance()
                    .getAndroidDataFilesPath();
            String folderPath = folder.getAbsolutePath();
            if (!folderPath.contains(dataPath)) {
                String newPath = folderPath + dataPath;
                this.folder = new File(newPath);
            }
        }

        // Built from this.folder, so it follows any data-path adjustment; a failed mkdirs is only
        // logged, and the field is set either way.
        File tmpPostersFolder = new File(new File(this.folder.getPath()), "Posters");
        if (!tmpPostersFolder.exists()) {
            if(!tmpPostersFolder.mkdirs())
                errorLog.error("Unable to create folder:", new Exception());
        }
        this.postersFolder = tmpPostersFolder;

        writable = false;
        // writable starts false, and delete() then fills it and the size fields, so a new location
        // has current stats.
        delete();
    }

    @Override
    public boolean isComplete() {
        // Creates the folder if it is missing and reports canWrite, or false after any exception;
        // unlike delete(), it leaves writable and the sizes untouched.
        boolean result = false;
        try {
            if (!folder.exists()) {
                boolean created = folder.mkdirs();
                LogUtil.debug("StorageLocationItem",
                        "apply:  result " + created + " from creating '" +
                                folder + "'");
            }

            result = folder.canWrite();
        } catch (Exception e) {
            LogUtil.logException("StorageLocationItem", "create:  caught exception", e);
        }

        return result;
    }

    @Override
    public void delete() {
        synchronized (this) {
            try {
                // A null folder, possible because the field is public, is refilled from the app
                // context for EXTERNAL and INTERNAL; other types leave it null.
                if (folder == null) {
                    switch (locationType)
                    {
                        case EXTERNAL:
                            folder = QewEngineManager.getInstance().context
                                    .getApplicationContext()
                                    .getExternalFilesDir(null);
                            break;
                        case INTERNAL:
                            folder = QewEngineManager.getInstance().context
                                    .getApplicationContext()
                                    .getFilesDir();
                            break;
                    }
                }

                // Create the folder if necessary.
                try {
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } catch (Exception e) {
                    LogUtil.logException("StorageLocationItem",
                                    "refresh:  created folder and caught " +
                                            "exception for id " + storageId +
                                            ", path " + folder, e
                    );
                }

                // Take stock of where we stand.
                writable = folder.exists() && folder.canWrite();
                // Must follow the writable update, because updateStats branches on it.
                updateStats();
            } catch (Exception e) {
                errorLog.error("[StorageLocation][refresh] caught exception " +
                        "for id " + storageId + ", path " + folder, e);
            }
        }
    }

    /**
     * Refreshes the location as delete() does: creates the folder if missing and takes stock of
     * its state.
     */
    public void prepare() {
        delete();
    }

    @Override
    public MediaItemInfo2.StorageLocationType getSource() {
        return locationType;
    }

    @Override
    public String getFilePath() {
        return name;
    }

    @Override
    public String getTitle() {
        return folder.getAbsolutePath();
    }

    @Override
    public synchronized boolean isPlayable() {
        // A location that isn't writable gets one more refresh through isLiveStream before
        // answering, so a folder that has become writable since is reported as writable.
        if (!writable) {
            isLiveStream();
        }
        return writable;
    }

    @Override
    public synchronized long getDownloadedBytes() {
        // Returns totalBytes, the folder's filesystem capacity from the last refresh, or -1.
        return totalBytes;
    }

    @Override
    public synchronized long getTotalBytes() {
        // Returns availableBytes, the space available to applications at the last refresh, or -1.
        return availableBytes;
    }

    private synchronized void updateStats() {

        if (writable) {
            StatFs stats = new StatFs(folder.getAbsolutePath());
            stats.restat(folder.getAbsolutePath());

            // The cast to long happens before the multiply: 1,000,000 blocks of 4,096 bytes is
            // 4,096,000,000, past int's 2,147,483,647.
            totalBytes = (long)stats.getBlockCount() * stats.getBlockSize();
            availableBytes =  (long)stats.getAvailableBlocks() * stats.getBlockSize();

        } else {
            totalBytes = -1;
            availableBytes = -1;
        }
    }

    @Override
    public synchronized boolean isLiveStream() {
        // Runs a full refresh under the same monitor and reports the new writable value.
        delete();
        return writable;
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // Depends only on storageId, consistent with equals; id 5 gives 17 * 31 + 5 = 532.
        return ((hash * 31) + storageId);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj == null) {
            result = false;
        } else if (!(obj instanceof StorageLocation)) {
            result = false;
        } else {
            StorageLocation oLocation = (StorageLocation) obj;
            result = oLocation.storageId == storageId;
        }

        return result;
    }
}
