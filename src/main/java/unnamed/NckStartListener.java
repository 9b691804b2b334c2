package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Appends the errorCode attribute of an NCK (negative acknowledgement) element to the builder
 * that XmlParser.parseNck returns. A missing attribute appends nothing.
 */
final class NckStartListener implements StartElementListener {
    private StringBuilder builder;

    NckStartListener(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void start(Attributes attributes) {
        String code = attributes.getValue("errorCode");
        if (code != null) {
            builder.append(code);
        }
    }
}
