package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.Map;

/**
 * End text listener storing the text into the map.
 *
 **/
final class MapEndTextListener implements EndTextElementListener {

    /** Encoded bytes of the map key */
    private static final byte[] ENCODED_NAME = {61, -36, 126, 75, 17, -27, -30, -26, 33, -33, 4, -27};

    /** Parent instance */
    private ConfigParser parent;

    /** Map in which to store elements */
    private HashMap map;

    /**
     * @param b the configure parser as the parent
     * @param aMap the map in which to store the configuration elements
     */
    MapEndTextListener(final ConfigParser b,
            final HashMap aMap) {
        this.parent = b;
        this.map = aMap;
    }

    /**
     * Stores the element text in the map under a fixed key.
     */
    public final void end(final String body) {
        // The key is rebuilt on every call from ENCODED_NAME. It has nine bytes: the first is 85,
        // and each later one is the previous plus a table byte plus 13, cut to a byte.
        Map target = this.map;
        byte[] data = ENCODED_NAME;
        // Reading starts at table index 4, so entries 4 to 11 are used, eight in all.
        int index = 0 + 4;
        int value = 85;
        int pos = 0;
        byte[] chars = new byte[9];
        while (true) {
            chars[pos] = (byte) value;
            if (++pos == 9) {
                // The hibyte String constructor maps each byte to one char with high byte 0;
                // intern returns one shared instance.
                target.put(new String(chars, 0).intern(), body);
                return;
            }
            byte b = data[index];
            index++;
            value = b + value + 13;
        }
    }
}
