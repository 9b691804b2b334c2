/*
 * Copies the position attribute of a start element into slot 2 of a string array shared with the
 * parser that registers this listener.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class BookmarkPositionStartListener implements StartElementListener {
    private String[] values;
    private Logger logger;
    
    BookmarkPositionStartListener(String[] values, Logger logger) {
        this.values = values;
        this.logger = logger;
    }
    
    @Override
    public final void start(final Attributes attrs) {
        try {
            values[2] = attrs.getValue("position");
        } catch (Exception e) {
            logger.error("[xmlParser]parseStreamingAddress: "
                    + " caught exception parsing 'position' attribute from 'Bookmark' element", e);
            // Null marks the position as unavailable, so a failed read cannot leave a value from
            // an earlier element in slot 2.
            values[2] = null;
        }
    }
}
