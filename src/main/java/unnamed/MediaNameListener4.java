/*
 * When an element's text ends, stores that text as the episode number of the last Media in the
 * parser's shared result list, so an entry must already be there.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaNameListener4 implements EndTextElementListener {
    private XmlParser.ResultBox state;

    MediaNameListener4(XmlParser.ResultBox state) {
        this.state = state;
    }

    @Override
    public final void end(final String body) {
        ((Media) ((LinkedList) state.value).getLast()).episodeNum = body;
    }
}
