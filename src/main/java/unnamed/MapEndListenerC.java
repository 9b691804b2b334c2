/*
 * Stores the text of a parsed XML element in a shared map. The key is built from keyTable and
 * constants each time end is called, so every call writes to the same key.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.Map;

final class MapEndListenerC implements EndTextElementListener {
   /**
    * Only end reads this table. One entry sets the starting value, length and index, and the
    * others step through the key bytes, so editing any entry changes the key.
    */
   private static final byte[] keyTable = new byte[]{(byte)2, (byte)39, (byte)89, (byte)-101, (byte)-9, (byte)5, (byte)28, (byte)-45, (byte)8, (byte)19, (byte)10, (byte)-2, (byte)1, (byte)18, (byte)13, (byte)9, (byte)-12, (byte)18, (byte)1, (byte)8, (byte)45, (byte)-32, (byte)3, (byte)6};
   private ConfigParser owner;
   private HashMap map;

   MapEndListenerC(ConfigParser owner, HashMap map) {
      this.owner = owner;
      this.map = map;
   }

   @Override
   public final void end(String body) {
      Map target = this.map;
      byte seed = (byte)(keyTable[12] - 1);
      int length = 21 - (byte)seed * 3;
      int value = seed * 2 + 68;
      int index = 3 - (byte)seed * 3;
      int pos = 0;
      byte[] table = keyTable;
      byte[] resultIn = new byte[length];
      int last = length - 1;

      while(true) {
         resultIn[pos] = (byte)value;
         if(pos == last) {
            // Each char of the key is the unsigned value of one byte, because the hibyte
            // constructor is used with 0. Interning returns the same String instance each time.
            target.put(new String(resultIn, 0).intern(), body);
            return;
         }

         ++index;
         ++pos;
         value = -table[index] + value + 7;
      }
   }
}
