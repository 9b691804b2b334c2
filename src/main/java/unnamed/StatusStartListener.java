/*
 * Appends an element's status attribute to a shared builder. If the attribute is missing,
 * StringBuilder appends the text "null".
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class StatusStartListener implements StartElementListener {
   private StringBuilder builder;

   StatusStartListener(StringBuilder builder) {
      this.builder = builder;
   }

   @Override
   public final void start(Attributes attributes) {
      this.builder.append(attributes.getValue("status"));
   }
}
