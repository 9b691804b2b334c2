/*
 * When an element's text ends, stores that text as the name of the last ProgramInfo in the
 * parser's shared result list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class MediaNameListener22 implements EndTextElementListener {
    private XmlParser.ResultBox state;

    MediaNameListener22(XmlParser.ResultBox state) {
        this.state = state;
    }

    @Override
    public final void end(final String body) {
        ((ProgramInfo) ((LinkedList) state.value).getLast()).name = body;
    }
}
