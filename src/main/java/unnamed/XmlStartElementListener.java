/*
 * SAX start-element listener that copies the element's type and id attributes into the shared map
 * and replaces the result box value with a new empty LinkedList.
 */
package unnamed;

import android.sax.StartElementListener;

import java.util.HashMap;
import java.util.LinkedList;

import org.xml.sax.Attributes;

final class XmlStartElementListener implements StartElementListener {
    private HashMap attributes;
    private XmlParser.ResultBox state;

    XmlStartElementListener(HashMap hashMap, XmlParser.ResultBox resultBox) {
        this.attributes = hashMap;
        this.state = resultBox;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        // A missing attribute stores null under its key, which HashMap accepts.
        this.attributes.put("type", attributes.getValue("type"));
        this.attributes.put("id", attributes.getValue("id"));
        this.state.value = new LinkedList();
    }
}
