/*
 * When an XML text element ends, sets its text as the program id of the last Media in the parser's
 * shared result list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaTextListener5 implements EndTextElementListener {

    private XmlParser.ResultBox parseState;

    MediaTextListener5(XmlParser.ResultBox parseState) {
        this.parseState = parseState;
    }

    public void end(final String body) {
        // Requires value to hold a non-empty LinkedList of Media; getLast throws on an empty list.
        Media lastItem = ((LinkedList<Media>)this.parseState.value).getLast();
        lastItem.setProgramId(body);
    }
}
