package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Read error code attribute on start event
 */
final class ErrorCodeAppender implements StartElementListener {
    
    /**
     * String Builder
     */
    private StringBuilder target;

    /**
     * Constructor
     * @param sb
     */
    ErrorCodeAppender(final StringBuilder sb) {
        this.target = sb;
    }

    @Override
    public final void start(final Attributes attributes) {
        // The errorCode attribute is appended on every start, so repeated elements concatenate. A
        // missing attribute appends "null".
        this.target.append(attributes.getValue("errorCode"));
    }
    
}
