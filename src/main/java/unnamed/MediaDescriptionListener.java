package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Sets the text on the last parsed media, so the list must be non-empty when the element ends.
 */
final class MediaDescriptionListener implements EndTextElementListener {
    private MediaXmlParser.ResultBox parseState;

    MediaDescriptionListener(final MediaXmlParser.ResultBox resultBox) {
        this.parseState = resultBox;
    }

    @Override
    public void end(final String text) {
        ((Media) ((LinkedList) this.parseState.value).getLast()).setDescription(text);
    }
}
