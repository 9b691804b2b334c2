/*
 * SAX end-text handler that stores each element body in the shared map under "VendorId", replacing
 * any earlier value.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

public final class VendorIdListener implements EndTextElementListener {
    private HashMap vendorMap;

    public VendorIdListener(HashMap map) {
        this.vendorMap = map;
    }

    @Override
    public final void end(String body) {
        this.vendorMap.put("VendorId", body);
    }
}
