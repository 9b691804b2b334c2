/*
 * Stores the text of a parsed XML element in a shared map. The key is rebuilt from keyTable each
 * time end is called and depends only on constants, so it is the same on every call.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.Map;

final class KeyMapEndListener implements EndTextElementListener {
   /**
    * Only end reads this table. Its entries set both the key length and the key bytes, so changing
    * any entry changes the key.
    */
   private static final byte[] keyTable = new byte[]{(byte)56, (byte)104, (byte)90, (byte)237, (byte)225, (byte)1, (byte)11, (byte)29, (byte)225, (byte)12, (byte)31, (byte)235, (byte)243, (byte)21, (byte)253};
   private ConfigParser owner;
   private HashMap map;

   KeyMapEndListener(ConfigParser owner, HashMap map) {
      this.owner = owner;
      this.map = map;
   }

   @Override
   public final void end(String body) {
      Map target = this.map;
      byte seed = (byte)(-keyTable[5]);
      byte factor = (byte)(seed + 1);
      byte[] table = keyTable;
      int index = seed + 4;
      int pos = 0;
      int value = 70 - factor * 2;
      int length;
      byte[] resultIn = new byte[length = 12 - (byte)factor * 3];
      int last = length - 1;

      while(true) {
         index++;
         resultIn[pos] = (byte)value;
         if(pos++ == last) {
            // new String(bytes, 0) uses the deprecated hibyte constructor, so each char is the
            // byte's unsigned value. Each later element replaces the value stored earlier under
            // this key.
            target.put(new String(resultIn, 0).intern(), body);
            return;
         }

         value = -table[index] + value + 4;
      }
   }
}
