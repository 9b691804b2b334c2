package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Stores the text of the UniqueId element on the most recently added Media.
 */
final class MediaTextListener3 implements EndTextElementListener {
    private XmlParser.ResultBox state;

    MediaTextListener3(XmlParser.ResultBox state) {
        this.state = state;
    }

    @Override
    public final void end(final String body) {
        Media lastItem = ((LinkedList<Media>) this.state.value).getLast();
        lastItem.setUniqueId(body);
    }
}
