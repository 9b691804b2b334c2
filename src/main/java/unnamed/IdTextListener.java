/*
 * SAX text handler that stores an element's text as the station device's manufacturer.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class IdTextListener implements EndTextElementListener {
    IdTextListener(StationDevice d) {
        dev = d;
    }

    @Override
    public final void end(String body) {
        dev.manufacturer = body;
    }

    private StationDevice dev;
}
