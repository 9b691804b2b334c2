/*
 * Copies the id attribute of each element start it receives into a shared StringBuilder.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Handles top level id attributes.
 */
final class IdAttributeListener implements StartElementListener {

    private StringBuilder builder;

    IdAttributeListener(StringBuilder builder) {
        this.builder = builder;
    }

    /** {@inheritDoc} */
    @Override
    public final void start(Attributes attributes) {
        String id = attributes.getValue("id");

        // Starts without an id add nothing; repeated ids are joined with no separator.
        if (id != null) {
            builder.append(id);
        }
    }
}
