/*
 * Builds a ContentItem from a raw XML resource. loadConfig registers one end-text listener per
 * selected child of Global/Info. Each listener shares a single HashMap, so that one parse fills it
 * with element text. The key strings are rebuilt at every use by decodeString from encodedTable.
 * Each value read back after parsing must use exactly the same argument triple as its listener's
 * registration. Any failure in reading, parsing or building surfaces as an
 * ExceptionInInitializerError.
 */
package unnamed;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.google.common.base.Optional;
import com.google.inject.name.Named;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Reads the raw resource bound to CONFIG, collects the text of selected children of Global/Info
 * into a map, and builds a ContentItem from it.
 */
public final class ConfigParser {
    /**
     * Source bytes for decodeString. Each call reads a consecutive run of entries, selected by its
     * third argument, so reordering or removing entries changes every key derived from them.
     */
    private final static byte[] encodedTable = {
            38, 106, -105, 58, -43, 2, 9, -2,
            3, -13, 4, 18, -18, 12, -5, 2,
            33, -18, -11, 9, -34, -2, 8, 26,
            -34, 9, 28, -24, -16, 18, -6, -29,
            15, 18, 14, -45, 21, -16, 15, -39,
            2, 0, 21, -10, 44, -51, 2, 13,
            27, -22, -14, -2, 9, -2, 8, 25,
            -17, -12, -3, 18, -12, -33, 6, 1,
            2, -2, -1, 45, -9, 31, 1, -15,
            -1, 22, -51, 2, 13, 4, -8, -5,
            12, 7, 3, -18, 12, -5, 2, 28,
            -17, -14, 0, 6, 10, -15, 5, 1,
            -17, -12, -3, 18, -12, -15, -1, 22,
            -51, 2, 13, 4, -8, -5, 12, 7,
            3, -18, 12, -5, 2, 39, -38, -3,
            0, -17, -12, -3, 18, -12, 50, -51,
            2, 13, 27, -22, -14, -2, 9, -2,
            8, 25, -17, -12, -3, 18, -12, -21,
            -14, 33, -17, -12, -3, 18, -12,

    };
    /**
     * Used only as the base of the third decodeString argument for one key, both where it is
     * registered and where it is read.
     */
    private static int keyOffset = 39;

    private final Context context;
    private final int configResId;

    /**
     * The resource ID comes from the Guice binding named CONFIG and is opened as a raw resource on
     * each loadConfig call.
     */
    @Inject
    public ConfigParser(Context context, @Named("CONFIG") int configResId) {
        this.context = context;
        this.configResId = configResId;
    }

    public final ContentItem loadConfig() {
        try {
            int resId = configResId;
            // The whole resource is read into one string before parsing, because Xml.parse below
            // takes a String.
            String configContents = DeviceListWrapper.readStreamToString(context.getResources().openRawResource(resId));

            HashMap<String, String> config = new HashMap<String, String>();

            // android.sax only fires the listeners for elements on the exact path root Global,
            // then Info, then the named child. A matching element name elsewhere in the document
            // leaves the map untouched.
            RootElement root = new RootElement("Global");
            Element el = root.getChild("Info");

            // Each registered listener receives this parser and the same map. For its element, the
            // map gains an entry under that listener's key, and a repeated element overwrites the
            // earlier entry.
            el.getChild(decodeString(encodedTable[11], encodedTable[22], (short) (encodedTable[22] | 0x83))).setEndTextElementListener(new TextCollector(this, config));
            el.getChild(decodeString(encodedTable[32], encodedTable[8], (short) (encodedTable[8] | 0x78))).setEndTextElementListener(new KeyMapEndListener(this, config));
            el.getChild(decodeString(encodedTable[5], encodedTable[34], (short) encodedTable[73])).setEndTextElementListener(new MapEntryEndListener(this, config));
            el.getChild(decodeString((byte) -encodedTable[56], encodedTable[13], (short) (keyOffset + 3))).setEndTextElementListener(new MapEndListenerC(this, config));
            el.getChild(decodeString((byte) -encodedTable[56], encodedTable[47], (short) 72)).setEndTextElementListener(new TextElementMapper(this, config));
            el.getChild(decodeString(encodedTable[22], encodedTable[34], (short) 104)).setEndTextElementListener(new TextElementListener(this, config));
            el.getChild(decodeString(encodedTable[94], encodedTable[63], (short) -encodedTable[45])).setEndTextElementListener(new TextKeyMapListener(this, config));
            el.getChild(decodeString(encodedTable[81], encodedTable[41], (short) encodedTable[41])).setEndTextElementListener(new KeyedValueListener(this, config));
            el.getChild(decodeString(encodedTable[5], encodedTable[5], (short) (encodedTable[5] | 0x50))).setEndTextElementListener(new ElementTextCollector(this, config));
            el.getChild(decodeString(encodedTable[41], encodedTable[41], (short) (encodedTable[41] | 0x70))).setEndTextElementListener(new MapEndTextListener(this, config));

            // Parsing runs the listeners synchronously, so every lookup below sees the completed
            // map.
            Xml.parse(configContents, root.getContentHandler());

            // A missing level counts as an unknown one, which FileLogLevels reads as FATAL.
            int streamingLevel = ContentItem.parseLevel(Optional.fromNullable(config.get(decodeString(encodedTable[32], encodedTable[8], (short) (encodedTable[8] | 0x78)))).or(""));
            // A label that does not resolve, including an absent key, yields null here and is
            // replaced by PRODUCT.
            ReleaseChannel productType = ReleaseChannel.fromLabel(config.get(decodeString(encodedTable[11], encodedTable[22], (short) (encodedTable[22] | 0x83))));
            if (productType == null) {
                productType = ReleaseChannel.PRODUCT;
            }

            // Only the exact text "1" turns a flag on. An absent element defaults to "0", and text
            // such as "true" or " 1" leaves the flag off.
            boolean disableBackgroundFetching = "1".equals(Optional.fromNullable(config.get(decodeString(encodedTable[5], encodedTable[5], (short) (encodedTable[5] | 0x50)))).or("0"));
            boolean disablePlaylistRefresh = "1".equals(Optional.fromNullable(config.get(decodeString(encodedTable[41], encodedTable[41], (short) (encodedTable[41] | 0x70)))).or("0"));

            // The fourth argument joins two map values with string concatenation. If one is
            // absent, it contributes the text "null". The other absent values are passed as null.
            return new ContentItem(
                    productType,
                    streamingLevel,
                    config.get(decodeString(encodedTable[5], encodedTable[34], (short) encodedTable[73])),
                    config.get(decodeString((byte) -encodedTable[56], encodedTable[13], (short) (keyOffset + 3))) + config.get(decodeString((byte) -encodedTable[56], encodedTable[47], (short) 72)),
                    config.get(decodeString(encodedTable[22], encodedTable[34], (short) 104)),
                    config.get(decodeString(encodedTable[94], encodedTable[63], (short) -encodedTable[45])),
                    config.get(decodeString(encodedTable[81], encodedTable[41], (short) encodedTable[41])),
                    disableBackgroundFetching,
                    disablePlaylistRefresh
            );
        } catch (Exception exc) {
            // The exception is wrapped in an Error, so callers catching Exception will not see it.
            throw new ExceptionInInitializerError(exc);
        }
    }

    /**
     * Produces a string whose length is lengthOffset + 9. The first byte is 85 - start. Table
     * reading begins at index 143 - tableOffset, so for example a tableOffset of 100 starts at
     * index 43. Each later byte is the previous byte minus the next table entry plus one.
     */
    private static String decodeString(byte start, short lengthOffset, short tableOffset) {
        int value = 85 - start;
        int length = lengthOffset + 9;
        int index = 0;
        // The index is bumped before each read, so the entry at 142 - tableOffset itself is never
        // used.
        int tableIndex = 142 - tableOffset;
        byte[] table = encodedTable;
        byte[] buf = new byte[length];
        int last = length - 1;

        while (true) {
            buf[index] = (byte) value;
            if (index == last) {
                // The hibyte constructor with 0 turns each byte into a char from 0 to 255, and
                // interning makes repeated calls return one shared instance.
                return new String(buf, 0).intern();
            }

            index++;
            tableIndex++;
            value = -table[tableIndex] + value + 1;
        }
    }

}
