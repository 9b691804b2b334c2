package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Sets the text on the last parsed media, so the list must be non-empty when the element ends.
 * Built from a ConfigParser.ParseState, it stores the raw element text as the synopsis of the last
 * Media in state.value.
 */
final class MediaDescriptionListener implements EndTextElementListener {
    private MediaXmlParser.ResultBox parseState;

    private ConfigParser.ParseState state;

    MediaDescriptionListener(final MediaXmlParser.ResultBox resultBox) {
        this.parseState = resultBox;
    }

    MediaDescriptionListener(final ConfigParser.ParseState state) {
        this.state = state;
    }

    @Override
    public void end(final String text) {
        if (this.parseState != null) {
            ((Media) ((LinkedList) this.parseState.value).getLast()).setDescription(text);
        } else {
            ((Media) ((LinkedList) state.value).getLast()).setSynopsis(text);
        }
    }
}
