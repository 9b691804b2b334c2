package unnamed;

import android.sax.EndTextElementListener;

/**
 * Read text in event
 */
final class TextSetterListener implements EndTextElementListener {
    
    /**
     * Station device to fill
     */
    private StationDevice target;

    /**
     * Constructor
     * @param sd StationDevice object
     */
    TextSetterListener(final StationDevice sd) {
        this.target = sd;
    }

    @Override
    public final void end(final String body) {
        // The element text becomes the device uuid. A later element of the same kind overwrites
        // it.
        this.target.uuid = body;
    }
    
}
