/*
 * SAX end-text listener that stores an element's text in the shared map, keyed by the last entry
 * of the LinkedList held in the shared result box.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.LinkedList;

final class XmlEndTextListener2 implements EndTextElementListener {
    private HashMap attributes;
    private XmlParser.ResultBox state;

    XmlEndTextListener2(HashMap hashMap, XmlParser.ResultBox resultBox) {
        this.attributes = hashMap;
        this.state = resultBox;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        // getLast throws NoSuchElementException if the list is empty, and a non-LinkedList value
        // fails the cast.
        this.attributes.put(((LinkedList) this.state.value).getLast(), str);
    }
}
