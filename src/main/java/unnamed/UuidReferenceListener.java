/*
 * Appends each element's UUID and referenceNum attributes to a shared builder, each followed by a
 * comma. Example: UUID "a1" with referenceNum "7" appends "a1,7,".
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class UuidReferenceListener implements StartElementListener {
   private StringBuilder builder;

   UuidReferenceListener(StringBuilder builder) {
      this.builder = builder;
   }

   @Override
   public final void start(Attributes attributes) {
      this.builder.append(attributes.getValue("UUID"));
      this.builder.append(",");
      this.builder.append(attributes.getValue("referenceNum"));
      this.builder.append(",");
   }
}
