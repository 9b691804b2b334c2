/*
 * Copies the path attribute of a start element into slot 1 of a string array shared with the
 * parser that registers this listener.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class UriPathStartListener implements StartElementListener {
    private String[] values;
    private Logger logger;
    
    UriPathStartListener(String[] values, Logger logger) {
        this.values = values;
        this.logger = logger;
    }
    
    @Override
    public final void start(final Attributes attrs) {
        try {
            values[1] = attrs.getValue("path");
        } catch (Exception e) {
            logger.error("[xmlParser]parseStreamingAddress: "
                    + " caught exception parsing 'path' attribute from 'URI' element", e);
            // Null replaces any earlier value, so a failed read cannot leave a stale path in slot
            // 1.
            values[1] = null;
        }
    }
}
