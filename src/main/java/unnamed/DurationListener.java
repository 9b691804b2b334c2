package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Stores the text of a Duration element into the duration of the last media held in the ValueHolder.
 */
public final class DurationListener implements EndTextElementListener {
    private final ValueHolder holder;

    public DurationListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        ((Media) ((LinkedList) holder.value).getLast()).setDuration(text);
    }
}
