/*
 * SAX end-text listener that copies an element's text into the description of the last
 * MediaItemInfo in the parser's result list, but only while XmlParser.channelIndex is at most
 * 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ItemDescriptionListener implements EndTextElementListener {

    private XmlParser.ResultBox holder;

    ItemDescriptionListener(XmlParser.ResultBox xmlRootElement) {
        holder = xmlRootElement;
    }

    @Override
    public final void end(String body) {
        if (XmlParser.channelIndex <= 3000) {
            MediaItemInfo item = (MediaItemInfo) ((LinkedList) holder.value).getLast();
            item.description = body;
        }
    }
}
