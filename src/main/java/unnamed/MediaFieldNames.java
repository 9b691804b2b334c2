/*
 * Holds the media field names mediaId, title and seriesTitle, in that order.
 */
package unnamed;

public final class MediaFieldNames {
    public static final String[] FIELD_NAMES = new String[]{"mediaId", "title", "seriesTitle"};
}
