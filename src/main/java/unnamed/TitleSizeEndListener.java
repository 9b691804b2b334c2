/*
 * Sets posterFile on the newest entry of the newest MediaItemInfo, but only while
 * XmlParser.channelIndex is at most 3000; past that the text is dropped.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Stores the element text in the last entry of the last parsed item.
 */
final class TitleSizeEndListener implements EndTextElementListener {

    private XmlParser.ResultBox state;

    TitleSizeEndListener(XmlParser.ResultBox state) {
        this.state = state;
    }

    @Override
    public void end(String body) {
        if (XmlParser.channelIndex <= 3000) {
            LinkedList<MediaItemInfo> programs = (LinkedList<MediaItemInfo>) state.value;
            // Empty entries give index -1, and the last entry must be a UrlMedia or the cast
            // fails.
            int lastIdx = programs.getLast().entries.size() - 1;
            ((UrlMedia) programs.getLast().entries.get(lastIdx)).posterFile = body;

        }
    }

}
