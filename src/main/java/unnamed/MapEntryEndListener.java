/*
 * Stores the text of a parsed XML element in a shared map. The key is rebuilt from keyTable on
 * each call, is always 23 characters long, and never changes between calls.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.Map;

final class MapEntryEndListener implements EndTextElementListener {
   /**
    * Only end reads this table; each entry read sets the step to the next key byte, so editing one
    * entry changes the key.
    */
   private static final byte[] keyTable = new byte[]{(byte)72, (byte)-77, (byte)5, (byte)2, (byte)-17, (byte)-12, (byte)-3, (byte)18, (byte)-12, (byte)50, (byte)-51, (byte)2, (byte)13, (byte)27, (byte)-22, (byte)-14, (byte)-2, (byte)9, (byte)-2, (byte)8, (byte)25, (byte)-17, (byte)-12, (byte)-3, (byte)18, (byte)-12};
   private ConfigParser owner;
   private HashMap map;

   MapEntryEndListener(ConfigParser owner, HashMap map) {
      this.owner = owner;
      this.map = map;
   }

   @Override
   public final void end(String body) {
      Map target = this.map;
      int pos = 0;
      int index = -1 + 4;
      int value = 83;
      byte[] table = keyTable;
      int length;
      byte[] resultIn = new byte[length = 23];
      int last = length - 1;

      while(true) {
         index++;
         resultIn[pos] = (byte)value;
         if(pos == last) {
            // A repeated element overwrites the value stored earlier under the same key, because
            // HashMap.put replaces existing entries.
            target.put(new String(resultIn, 0).intern(), body);
            return;
         }

         ++pos;
         value += (-table[index]);
         ++value;
      }
   }
}
