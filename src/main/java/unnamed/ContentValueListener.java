/*
 * SAX end-of-text handler that stores the element text, unchanged and possibly blank, as the
 * resolution of the newest Content on the last Media in the shared result list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

final class ContentValueListener implements EndTextElementListener {
    private XmlParser.ResultBox state;

    ContentValueListener(XmlParser.ResultBox resultBox) {
        this.state = resultBox;
    }

    @Override
    public final void end(String text) {
        List contents = ((Media) ((LinkedList) this.state.value).getLast()).getContents();
        // Index size minus one targets the content that the matching start handler appended last.
        int i = contents.size();
        ((Content)contents.get(i - 1)).resolution = text;
    }
}
