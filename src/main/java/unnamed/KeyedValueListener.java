/*
 * SAX end-text handler that stores the element text in the shared map under a key rebuilt from the
 * byte table on each call.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.Map;

final class KeyedValueListener implements EndTextElementListener
{
    private static final byte[] keyData = {70, 97, -57, 122, -27, -20, 27, -23, -18, -9, 12, -18};

    private HashMap map;
    private ConfigParser select;

    KeyedValueListener(ConfigParser select, HashMap map)
    {
        this.select = select;
        this.map = map;
    }

    public final void end(String val)
    {
        Map publicInfo = this.map;
        int plain = 78, i = 0, j = 4;

        // decodes the map key from keyData
        byte colored[] = new byte[9];
        // Starts at 78 and, for j from 4 up to 11, subtracts keyData[j] plus 5, giving nine bytes;
        // table entries 0 to 3 are never read.
        while (true) {

            colored[i++] = (byte) plain;
            if (i == 9) {
                break;
            }

            plain -= keyData[j++];
            plain -= 5;
        }
        // The hibyte constructor sets each char's high byte to zero, and intern returns the pooled
        // copy of the string.
        String keyname = new String(colored, 0).intern();

        publicInfo.put(keyname, val);
    }
}
