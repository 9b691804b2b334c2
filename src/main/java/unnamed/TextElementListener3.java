package unnamed;

import android.sax.EndTextElementListener;

/**
 * Stores the text of the SAX element it is attached to as the device's serviceType.
 */
final class TextElementListener3 implements EndTextElementListener {
    private StationDevice device;

    TextElementListener3(StationDevice device) {
        this.device = device;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String auth_token) {
        this.device.serviceType = auth_token;
    }
}
