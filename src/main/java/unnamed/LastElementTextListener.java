package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Sets the element text as the label of the most recently added item.
 */
final class LastElementTextListener implements EndTextElementListener {

    private XmlParser.ResultBox parseState;

    LastElementTextListener(XmlParser.ResultBox holder) {
        this.parseState = holder;
    }

    @Override
    public final void end(String body) {
        // Once XmlParser.channelIndex exceeds 3000, the text is dropped.
        if (XmlParser.channelIndex > 3000) {
            return;
        }
        // set the text on the most recently added item
        LinkedList<MediaItemInfo> holder = (LinkedList<MediaItemInfo>) parseState.value;
        // An empty list makes getLast throw NoSuchElementException.
        MediaItemInfo currentItem = holder.getLast();
        currentItem.label = body;
    }
}
