/*
 * When an element ends, stores its text in the shared parameter map under the key port, replacing
 * any earlier entry.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

final class PortTextListener implements EndTextElementListener {
    private HashMap params;
    
    PortTextListener(final HashMap params) {
        this.params = params;
    }
    
    @Override
    public final void end(final String text) {
        params.put("port", text);
    }
}
