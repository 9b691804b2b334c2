/*
 * When a SAX element ends, stores its text in the shared map under a key rebuilt each time from a
 * fixed byte table, so every call writes the same entry.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.Map;

final class TextKeyMapListener implements EndTextElementListener {

    private HashMap map;
    private ConfigParser source;

    TextKeyMapListener(ConfigParser testSource, HashMap keyMap) {
        this.source = testSource;
        this.map = keyMap;
    }

    @Override
    public final void end(String body) {
        Map target = map;
        byte seed = keyBytes[7];
        // The key length, the first byte and the starting table position all derive from the
        // table's eighth byte.
        int length = seed * 4 + 10;
        int index = 0;
        byte[] key = keyBytes;
        int keyIndex = (byte) (seed - 1) + 4;
        int value = 80 - seed * 2;
        byte[] decoded = new byte[length];
        // decodes the map key from keyBytes, then stores the element text under it
        while (true) {
            keyIndex++;
            decoded[index] = (byte) value;
            if (++index == length) {
                // With a high byte of 0, each byte becomes one character; interning shares one key
                // instance across calls.
                target.put(new String(decoded, 0).intern(), body);
                return;
            }
            // Each next byte is the previous one minus the next table entry.
            value += -key[keyIndex];
        }
    }

    private static final byte[] keyBytes = {16, -31, -47, 38, 9, -16, 4, 0, -18, -13, -4, 17, -13};
}
