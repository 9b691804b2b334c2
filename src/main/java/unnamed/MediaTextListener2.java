/*
 * SAX end-text handler that sets the element body as the episode title of the last Media in the
 * parser's list; the list must not be empty.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaTextListener2 implements EndTextElementListener {
    private XmlParser.ResultBox parserState;

    MediaTextListener2(XmlParser.ResultBox state) {
        this.parserState = state;
    }

    @Override
    public final void end(String body) {
        ((Media) ((LinkedList) this.parserState.value).getLast()).setEpisodeTitle(body);
    }
}
