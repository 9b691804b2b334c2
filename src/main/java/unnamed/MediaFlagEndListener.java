package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Note most of the end listeners handle boolean values, but just handle one
 * piece of data, not a whole title.
 */
final class MediaFlagEndListener implements EndTextElementListener {

    /**
     * The result holder with our content.
     */
    private XmlParser.ResultBox trackHolder;

    /**
     * Constructor
     *
     * @param trackHolder The result holder with our content.
     */
    MediaFlagEndListener(XmlParser.ResultBox trackHolder) {
        // end needs non-null text and a non-empty LinkedList of Media in the holder. The ppv flag
        // goes to the last media, and any text but true gives false.
        this.trackHolder = trackHolder;
    }

    /** {@inheritDoc} */
    @Override
    public final void end(final String string) {
        // This code parses the XML result for the ppv flag information.
        final Boolean ppv = Boolean.parseBoolean(string.toLowerCase());
        ((LinkedList<Media>) trackHolder.value).getLast().setPpv(ppv.booleanValue());
    }
}
