/*
 * SAX start listener that appends the element's status attribute to a shared StringBuilder.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class StatusStartListener2 implements StartElementListener {
    private StringBuilder builder;

    StatusStartListener2(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start(Attributes ignored) {
        String attr = ignored.getValue("status");
        // A missing attribute gives null, which StringBuilder appends as the text null.
        builder.append(attr);
    }

}
