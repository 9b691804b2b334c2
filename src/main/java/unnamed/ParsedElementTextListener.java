package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Sets the URL text on the last entry of the last parsed item
 */
final class ParsedElementTextListener implements EndTextElementListener {
    
    /**
     * XmlParser state
     */
    private XmlParser.ResultBox parserState;

    /**
     * Constructor
     * @param sd
     */
    ParsedElementTextListener(final XmlParser.ResultBox sd) {
        this.parserState = sd;
    }

    @Override
    public final void end(final String body) {
        // Text is stored only while channelIndex is at most 3000. The item and its entry must
        // already be added, because an empty list or empty entries throws.
        if (XmlParser.channelIndex <= 3000) {
            ((UrlMedia) ((MediaItemInfo) ((LinkedList<MediaItemInfo>) this.parserState.value).getLast()).entries
                            .get(
                                    ((MediaItemInfo) ((LinkedList<MediaItemInfo>) this.parserState.value).getLast()).entries
                                            .size()
                                            - 1)).setUrl(body);
        }
    }
    
}
