package unnamed;

import android.sax.EndTextElementListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores its element text in the shared config map under a key rebuilt from encodedKeys on every
 * call. Built from a list, it appends the element text to that list instead.
 */
final class TextCollector implements EndTextElementListener {
    private ConfigParser owner;
    private HashMap map2;
    private ArrayList list;
    TextCollector(ConfigParser configParser, HashMap<String, String> map) {

        owner = configParser;
        map2 = map;

    }

    TextCollector(ArrayList list) {
        this.list = list;
    }

    private final static byte[] encodedKeys = {13, -46, -51, 38, -7, -14, -3, -8, 8, -9, -23, 13, -17, 0, -7, -38, 13, 6, -14};

    @Override
    public final void end(String str) {
        if (list != null) {
            list.add(str);
            return;
        }
        Map map = map2;
        byte seed = encodedKeys[13];
        byte factor = seed;
        byte[] table = encodedKeys;
        int tableIndex = 3 - factor * 3;
        int value = factor * 3 + 67;
        int index = 0;
        // Length, start index and first byte all derive from encodedKeys[13], so editing that one
        // entry alters the whole key.
        int length = 17 - seed * 4;
        byte[] out = new byte[length];

        while (true) {
            out[index++] = (byte) value;
            if (index == length) {

                map.put(new String(out, 0).intern(), str);

                return;
            }

            value = table[tableIndex] + value + 6;
            tableIndex++;
        }
    }
}
