package unnamed;

public interface MediaItemInfo2
{

    boolean isPlayable();

    long getDownloadedBytes();

    long getTotalBytes();

    boolean isComplete();

    void delete();

    StorageLocation getSource();

    String getFilePath();

    boolean isLiveStream();

    String getTitle();

    /**
     * Values returned by getSource.
     */
    static enum StorageLocation
    {
        INTERNAL, EXTERNAL, USER_SPECIFIED
    }
}
