/*
 * Copies the inprogress attribute of a start element into slot 3 of a string array shared with the
 * parser that registers this listener.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class InProgressStartListener implements StartElementListener {
    private String[] values;
    private Logger logger;
    
    InProgressStartListener(String[] values, Logger logger) {
        this.values = values;
        this.logger = logger;
    }
    
    @Override
    public final void start(final Attributes attrs) {
        // If reading the attribute throws, the exception is logged and slot 3 keeps whatever it
        // held before.
        try {
            values[3] = attrs.getValue("inprogress");
        } catch (Exception e) {
            logger.error("[xmlParser]parseStreamingAddress: "
                    + " caught exception parsing 'position' attribute from 'Bookmark' element", e);
            values[2] = null;
        }
    }
}
