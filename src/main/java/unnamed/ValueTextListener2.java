package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ValueTextListener2 implements EndTextElementListener {
    private XmlParser.ResultBox resultBox;

    ValueTextListener2(XmlParser.ResultBox resultValid) {
        this.resultBox = resultValid;
    }

    /**
     * Stores the element text on the newest UrlMedia of the newest MediaItemInfo. It is skipped
     * once XmlParser.channelIndex exceeds 3000.
     */
    public final void end(String text) {
        if (XmlParser.channelIndex <= 3000) {
            int last = ((MediaItemInfo) ((LinkedList) this.resultBox.value).getLast()).entries.size() - 1;
            ((UrlMedia) ((MediaItemInfo) ((LinkedList) this.resultBox.value).getLast()).entries.get(last)).text = text;
        }
    }
}
