/*
 * SAX end-text listener that stores each element's text in a shared map, under a key it rebuilds
 * from a static byte table on every call.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.Map;

final class ElementTextCollector implements EndTextElementListener {
    private static final byte[] KEY_DATA = {74, 79, 118, 38, 39, 0, 5, 4, 8, 7, -39, 15, -25, 5};
    private ConfigParser parser;
    private HashMap values;

    ElementTextCollector(ConfigParser parser, HashMap values) {
        this.parser = parser;
        this.values = values;
    }

    @Override
    public final void end(String text) {
        Map map = this.values;
        byte seed = (byte)KEY_DATA[5];
        byte seedByte = (byte)seed;
        // The start value, key length and table offset all derive from one table byte.
        int current = seedByte * 2 + 83;
        byte[] data = KEY_DATA;
        int dataIndex = 4 - seed * 3;
        int outIndex = 0;
        int length = (byte)seedByte * 2 + 11;
        byte[] out = new byte[length];

        // Decodes the map key from the static data, then stores the element text under it.
        while(true) {
            out[outIndex++] = (byte)current;
            if (outIndex == length) {
                // The key is the same on every call, so a repeated element overwrites the earlier
                // text.
                map.put((new String(out, 0)).intern(), text);
                return;
            }

            // Each further key byte is the previous one plus the next table byte, minus 5.
            byte next = data[dataIndex];
            ++dataIndex;
            current = next + current - 5;
        }
    }
}
