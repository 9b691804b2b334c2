/*
 * Copies the number attribute of a start element into slot 0 of a string array shared with the
 * parser that registers this listener.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class PortNumberStartListener implements StartElementListener {
    private String[] values;
    private Logger logger;
    
    PortNumberStartListener(String[] values, Logger logger) {
        this.values = values;
        this.logger = logger;
    }
    
    @Override
    public final void start(final Attributes attrs) {
        try {
            values[0] = attrs.getValue("number");
        } catch (Exception e) {
            logger.error("[xmlParser]parseStreamingAddress: "
                    + " caught exception parsing 'number' attribute from 'port' element", e);
            // On an exception the failure is logged and slot 0 is set to null, so no stale port
            // value remains.
            values[0] = null;
        }
    }
}
