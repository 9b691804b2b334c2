package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Parses a single boolean value into the last parsed media.
 */
final class MediaBooleanEndListener implements EndTextElementListener {

    /**
     * The result holder with our media.
     */
    private XmlParser.ResultBox trackHolder;

    /**
     * Constrcutor
     *
     * @param trackHolder The result holder with our media.
     */
    MediaBooleanEndListener(XmlParser.ResultBox trackHolder) {
        // When end fires, the holder must hold a non-empty LinkedList of Media. The flag goes to
        // the last element, and any text other than true, in any case, gives false.
        this.trackHolder = trackHolder;
    }

    /** {@inheritDoc} */
    @Override
    public final void end(String value) {
        // This code parses the XML result for content information.
        Boolean series = Boolean.parseBoolean(value.toLowerCase());
        ((LinkedList<Media>) trackHolder.value).getLast().setSeries(series.booleanValue());
    }
}
