/*
 * Interface for a media item that reports whether it is playable, its downloaded and total byte
 * counts, completion, storage location, file path, live-stream flag and title, and that can delete
 * itself.
 */
package unnamed;

public interface MediaItemInfo2
{

    boolean isPlayable();

    long getDownloadedBytes();

    long getTotalBytes();

    boolean isComplete();

    void delete();

    StorageLocationType getSource();

    String getFilePath();

    boolean isLiveStream();

    String getTitle();

    /**
     * The three kinds of storage that getSource can report.
     */
    static enum StorageLocationType
    {
        INTERNAL, EXTERNAL, USER_SPECIFIED
    }
}
