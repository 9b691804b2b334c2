/*
 * Appends the status attribute of a start element to a shared builder. A missing attribute appends
 * the text null.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class StatusStartListener3 implements StartElementListener {
    private StringBuilder builder;
    
    StatusStartListener3(final StringBuilder builder) {
        this.builder = builder;
    }
    
    @Override
    public final void start(Attributes attrs) {
        builder.append(attrs.getValue("status"));
    }
}
