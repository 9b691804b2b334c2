package unnamed;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.LinkedList;

/**
 * Handle end tags for the tracks.
 */
final class TrackFlagEndListener implements EndTextElementListener {

    /**
     * Holders of the resulting tracks.
     */
    private XmlParser.ResultBox trackHolder;

    /**
     * Constructor
     *
     * @param trackHolder Holders of the resulting tracks.
     */
    TrackFlagEndListener(XmlParser.ResultBox trackHolder) {
        this.trackHolder = trackHolder;
    }

    /** {@inheritDoc} */
    @Override
    public final void end(final String string) {
        // Once the channel index passes 3000, visibility flags are no longer written.
        if (XmlParser.channelIndex > 3000) {
            return;
        }

        // Null or empty text counts as not visible. The holder must contain a non-empty LinkedList
        // of MediaItemInfo.
        if (!TextUtils.isEmpty(string)) {
            // This code parses the XML result for content information.
            ((LinkedList<MediaItemInfo>) trackHolder.value).getLast().visible = XmlParser.isAffirmative(string);
        } else {
            ((LinkedList<MediaItemInfo>) trackHolder.value).getLast().visible = false;
        }
    }
}
