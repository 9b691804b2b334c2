/*
 * SAX end-text listener that sets the element's text as the start date of the last media in the
 * holder's linked list, which must not be empty.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

public final class MediaElementListener implements EndTextElementListener {
    private ValueHolder valueHolder;

    public MediaElementListener(ValueHolder valueHolder) {
        this.valueHolder = valueHolder;
    }

    @Override
    public final void end(String str) {
        ((Media) ((LinkedList) this.valueHolder.value).getLast()).setStartDate(str);
    }
}
