/*
 * SAX end-text listener that sets the element's text as the description of the newest entry of the
 * last parsed media item.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class EpisodeDescriptionListener implements EndTextElementListener {
    private XmlParser.ResultBox resultBox;

    EpisodeDescriptionListener(XmlParser.ResultBox resultBox) {
        this.resultBox = resultBox;
    }

    @Override
    public final void end(String str) {
        // Text is stored only while the shared channel index is at most 3000.
        if (XmlParser.channelIndex <= 3000) {
            int size = ((MediaItemInfo) ((LinkedList) this.resultBox.value).getLast()).entries.size();
            ((UrlMedia) ((MediaItemInfo) ((LinkedList) this.resultBox.value).getLast()).entries.get(size - 1)).description = str;
        }
    }
}
