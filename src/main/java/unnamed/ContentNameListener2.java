/*
 * SAX end-of-text handler that writes the element text into the extension of the newest Content on
 * the last Media in the shared result list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

final class ContentNameListener2 implements EndTextElementListener {
    private XmlParser.ResultBox state;

    ContentNameListener2(XmlParser.ResultBox resultBox) {
        this.state = resultBox;
    }

    @Override
    public final void end(String text) {
        // The newest content is the one at index size minus one, which is the one the start
        // handler appended. An empty contents list would make this index -1.
        List contents = ((Media) ((LinkedList) state.value).getLast()).getContents();
        int i = contents.size();
        Content content = (Content)contents.get(i - 1);
        // blank text keeps the current value
        if ((text == null) || (text.trim().equals(""))) {
            text = content.extension;
        }
        content.extension = text;
    }
}
