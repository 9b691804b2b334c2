/*
 * SAX end-text listener that stores the element's text as the rating of the given media details.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ElementTextSetterB implements EndTextElementListener {
    private MediaDetails details;

    ElementTextSetterB(MediaDetails details) {
        this.details = details;
    }

    @Override
    public final void end(String str) {
        this.details.rating = str;
    }
}
