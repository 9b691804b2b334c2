/*
 * SAX start-element handler that builds a Content from the last Media's id and from the element's
 * id and type attributes, then appends it to that Media's contents.
 */
package unnamed;

import android.sax.StartElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

import org.xml.sax.Attributes;

final class ContentStartListener2 implements StartElementListener {
    private XmlParser.ResultBox state;

    ContentStartListener2(XmlParser.ResultBox resultBox) {
        this.state = resultBox;
    }

    @Override
    public final void start(Attributes attributes) {
        String id1 = ((Media) ((LinkedList) state.value).getLast()).getId();
        // Attributes.getValue returns null for a missing attribute, so Content may receive a null
        // id or type.
        String id2 = attributes.getValue("id");
        String type = attributes.getValue("type");
        // The content is appended at the end, so the end-text handlers find it at index size minus
        // one.
        Content content = new Content(id1, id2, type);
        ((Media) ((LinkedList) state.value).getLast()).getContents().add(content);
    }
}
