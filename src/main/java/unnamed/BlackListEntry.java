package unnamed;

import android.content.Context;

/**
 * One item of the device's black list: a recording the device will not transcode, with the
 * resolution and container it was refused for and the device's reason and message. Filled by
 * the listeners that XmlParser.parseBlackList attaches to each item's children.
 */
public final class BlackListEntry {
    public String mediaId;
    public String contentId;
    public String resolution;
    public String container;
    public String reason;
    public String message;

    public BlackListEntry(String mediaId, String contentId, String resolution, String container, String reason, String message) {
        this.mediaId = mediaId;
        this.contentId = contentId;
        this.resolution = resolution;
        this.container = container;
        this.reason = reason;
        this.message = message;
    }

    /**
     * Whether a sign-in may be tried from the given screen: the network must be available.
     */
    public static boolean isAllowed(Context context) {
        return NetworkUtility.isServiceReady();
    }
}
