/*
 * The contract for storage. It creates files for media, builds StorageLocation objects from a
 * directory, a name or a URL, lists items, clears, and supplies the data, temp and cache
 * directories.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface StorageManager2 {

    File createFile(MediaFileInfo info) throws IOException;

    MediaItemInfo2.StorageLocationType getLevel(int index);

    ArrayList getItems();

    StorageLocation createTask(int version, String path, File dir);

    StorageLocation createTaskForName(String name, Logger logger);
    /**
     * The logger is annotated NotNull, so callers must pass one.
     */
    StorageLocation createTaskWithUrl(int version, String path, String url, @NotNull Logger logger);

    void clear();

    File getDataDir();
    File getTempDir();
    File getCacheDir();

    void setListener(MediaItemInfo2 listener);
}
