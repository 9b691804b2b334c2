package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Stores the text of a Rating/FullID element as the rating of the last media held in the
 * ValueHolder.
 */
public final class RatingIdListener implements EndTextElementListener {
    private final ValueHolder holder;
    private final Logger logger;

    public RatingIdListener(ValueHolder holder, Logger logger) {
        this.holder = holder;
        this.logger = logger;
    }

    @Override
    public final void end(String text) {
        logger.debug("[Xml] rating " + text);
        ((Media) ((LinkedList) holder.value).getLast()).setRatingString(text);
    }
}
