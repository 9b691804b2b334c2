package unnamed;

/**
 * A MediaItemInfo3 adding a label. hasDownloadedTime returns a String.
 */
public interface ResourceInfo extends MediaItemInfo3 {

    String getLabel();

    String hasDownloadedTime();
}
