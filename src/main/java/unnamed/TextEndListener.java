/*
 * Copies the text of an ended XML element into the owner content list entry's extra field.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class TextEndListener implements EndTextElementListener {
   private ContentListEntry owner;

   TextEndListener(ContentListEntry owner) {
      this.owner = owner;
   }

   @Override
   public final void end(String body) {
      this.owner.extra = body;
   }
}
