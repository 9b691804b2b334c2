package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Stores both the raw text and its parsed time on the last Media in state.value.
 */
final class MediaExpirationListener implements EndTextElementListener {
    private XmlParser.ResultBox state;

    MediaExpirationListener(final XmlParser.ResultBox state) {
        this.state = state;
    }

    @Override
    public final void end(final String body) {
        Logger logger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
        // The trimmed text is parsed as a long, while the untrimmed text goes to scrambleTime.
        long value = StringUtils.parseLongOrZero(body.trim(), logger);
        ((Media) ((LinkedList) state.value).getLast()).scrambleTime(body);
        ((Media) ((LinkedList) state.value).getLast()).setSyvovexTime2(value);
    }
}
