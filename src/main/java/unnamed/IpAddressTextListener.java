/*
 * When an element ends, stores its text in the shared parameter map under the key ipAddress,
 * replacing any earlier value.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

final class IpAddressTextListener implements EndTextElementListener {
    private HashMap params;
    
    IpAddressTextListener(final HashMap params) {
        this.params = params;
    }
    
    @Override
    public final void end(final String text) {
        params.put("ipAddress", text);
    }
}
