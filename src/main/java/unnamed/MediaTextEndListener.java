package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * This listener is assigned to tags that contains just text.
 */
final class MediaTextEndListener implements EndTextElementListener {

    /**
     * Holds the list of parsed media; the text goes to the last one.
     */
    private XmlParser.ResultBox context;

    MediaTextEndListener(XmlParser.ResultBox context) {
        this.context = context;
    }

    @Override
    public final void end(String body) {
        LinkedList list = (LinkedList) context.value;
        // The list must not be empty, since LinkedList.getLast throws; a start listener has to add
        // the Media before its text ends.
        Media last = (Media) list.getLast();
        last.setVendorId(body);
    }
}
