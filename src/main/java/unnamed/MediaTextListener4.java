/*
 * SAX text handler that sets an element's text as the description of the last media in the shared
 * list; an empty list throws NoSuchElementException.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaTextListener4 implements EndTextElementListener {
    MediaTextListener4(XmlParser.ResultBox result) {
        this.item = result;
    }

    @Override
    public final void end(String body) {
        ((Media) ((LinkedList) this.item.value).getLast()).setDescription(body);
    }

    private XmlParser.ResultBox item;
}
