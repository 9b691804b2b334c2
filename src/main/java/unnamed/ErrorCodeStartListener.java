/*
 * Copies the errorCode and message attributes of a start element into slots 4 and 5 of a string
 * array shared with the parser.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ErrorCodeStartListener implements StartElementListener {
    private String[] values;
    private Logger logger;
    
    ErrorCodeStartListener(String[] values, Logger logger) {
        this.values = values;
        this.logger = logger;
    }
    
    @Override
    public final void start(final Attributes attrs) {
        // If reading throws, the failure is logged and neither slot is reset, so any value already
        // written there stays.
        try {
            values[4] = attrs.getValue("errorCode");
            values[5] = attrs.getValue("message");
        } catch (Exception e) {
            logger.error("[xmlParser]parseStreamingAddress: "
                    + " caught exception parsing 'errorCode' and 'message' attribute from 'NCK' element", e);
        }
    }
}
