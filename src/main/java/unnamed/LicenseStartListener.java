/*
 * When an XML element starts, copies its license attribute into the owner's token; the token
 * becomes null when the attribute is absent.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class LicenseStartListener implements StartElementListener {
   private ProgramSettings owner;

   LicenseStartListener(ProgramSettings owner) {
      this.owner = owner;
   }

   @Override
   public final void start(Attributes attributes) {
      owner.token = attributes.getValue("license");
   }
}
