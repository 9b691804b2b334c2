package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Sets the text on the last parsed media, so the list must be non-empty when the element ends.
 * It stores the raw element text as the description of the last Media in the box's value.
 */
final class MediaDescriptionListener implements EndTextElementListener {
    private XmlParser.ResultBox parseState;

    MediaDescriptionListener(final XmlParser.ResultBox resultBox) {
        this.parseState = resultBox;
    }

    @Override
    public void end(final String text) {
        ((Media) ((LinkedList) this.parseState.value).getLast()).setDescription(text);
    }
}
