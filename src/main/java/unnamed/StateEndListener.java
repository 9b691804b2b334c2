/*
 * Copies the text of an ended XML element into the owner station device's serialNumber field.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class StateEndListener implements EndTextElementListener {
   private StationDevice owner;

   StateEndListener(StationDevice owner) {
      this.owner = owner;
   }

   @Override
   public final void end(String body) {
      this.owner.serialNumber = body;
   }
}
