/*
 * Captures the name attribute of each matching start element into slot 0 of a shared one-element
 * array, overwriting any earlier value.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class NameAttributeListener implements StartElementListener {
    private String[] nameHolder;

    NameAttributeListener(String[] nameHolder2) {
        this.nameHolder = nameHolder2;
    }

    public final void start(Attributes attributes) {
        this.nameHolder[0] = attributes.getValue("name");
    }
}
