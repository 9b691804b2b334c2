/*
 * SAX end-of-text handler that stores the element text as the comment of the last item in the
 * shared parse result. Once the parser's channel index exceeds 3000, the text is dropped.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ContentLabelListener implements EndTextElementListener {
    private XmlParser.ResultBox state;

    ContentLabelListener(XmlParser.ResultBox resultBox) {
        this.state = resultBox;
    }

    @Override
    public final void end(String text) {
        if (XmlParser.channelIndex > 3000) {
            return;
        }
        // This needs a non-empty list whose last entry is a MediaItemInfo.
        MediaItemInfo item = (MediaItemInfo) ((LinkedList) state.value).getLast();
        item.comment = text;
    }
}
