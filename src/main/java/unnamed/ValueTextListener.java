/*
 * Copies the text of an ended XML element into the owner station device's vendor field.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ValueTextListener implements EndTextElementListener {
   private StationDevice owner;

   ValueTextListener(StationDevice owner) {
      this.owner = owner;
   }

   @Override
   public final void end(String body) {
      this.owner.vendor = body;
   }
}
