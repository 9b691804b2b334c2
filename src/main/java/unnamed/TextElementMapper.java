/*
 * SAX end-text listener that stores each element's text in the shared map under one fixed key,
 * which is rebuilt from TABLE on every call.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.Map;

final class TextElementMapper implements EndTextElementListener {

    private static final byte[] TABLE = {117, -9, -110, 31, -4, 10, 33, -40, 13, 24, 15, 3, 6, 23, 18, 14, -7, 23, 6, 13, 39, -6, -3, 11, 17};
    private ConfigParser parser;
    private HashMap map;

    TextElementMapper(ConfigParser parser, HashMap map) {
        this.parser = parser;
        this.map = map;
    }

    @Override
    public final void end(String body) {

        Map map = this.map;
        // The 22-byte key starts with 68, and each next byte is the previous value plus 12 minus
        // the next TABLE entry, reading TABLE[4] through TABLE[24], the last 21 entries.
        byte[] b = new byte[22];
        byte[] table = TABLE;

        int x = -1;
        int t = 4;

        int p = 0;
        int u = 68;

        // Builds the map key from TABLE, then stores the element text under it.
        do {
            b[p] = (byte) u;
            if (p == 21) {
                // String(byte[], int) with a high byte of 0 turns each byte into a char from 0 to
                // 255; since the key never changes, each call replaces the text stored by the
                // previous call.
                map.put((new String(b, 0)).intern(), body);
                return;
            }
            p++;
            x++;
            u = u + 12 + -table[t + x];
        } while (true);
    }

}
