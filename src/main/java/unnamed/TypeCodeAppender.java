/*
 * SAX start-element listener that appends the element's Type and Code attributes to a shared
 * builder as "Type,Code".
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class TypeCodeAppender implements StartElementListener {

    private StringBuilder builder;

    TypeCodeAppender(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void start(Attributes attributes) {
        // A missing attribute makes getValue return null, which StringBuilder appends as the text
        // "null".
        builder.append(attributes.getValue("Type"));
        builder.append(",");
        builder.append(attributes.getValue("Code"));
    }

}
