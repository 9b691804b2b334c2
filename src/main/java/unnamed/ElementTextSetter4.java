/*
 * SAX end-text listener that stores the element's text as the poster of the given media details.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ElementTextSetter4 implements EndTextElementListener {
    private MediaDetails details;

    ElementTextSetter4(MediaDetails details) {
        this.details = details;
    }

    @Override
    public final void end(String str) {
        this.details.poster = str;
    }
}
