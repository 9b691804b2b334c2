/*
 * Copies the status attribute of each element start it receives into a StringBuilder shared with
 * its creator.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Handles top level status attributes.
 */
final class StatusAttributeListener2 implements StartElementListener {
    private StringBuilder builder;

    StatusAttributeListener2(StringBuilder builder) {
        this.builder = builder;
    }

    /** {@inheritDoc} */
    @Override
    public final void start(Attributes attributes) {
        String status = attributes.getValue("status");

        // An element without a status leaves the builder unchanged; several starts concatenate
        // their values with no separator.
        if (status != null) {
            builder.append(status);
        }
    }
}
