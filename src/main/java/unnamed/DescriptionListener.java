package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Stores the text of a Description element into the description of the last media held in the ValueHolder.
 */
public final class DescriptionListener implements EndTextElementListener {
    private final ValueHolder holder;

    public DescriptionListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        ((Media) ((LinkedList) holder.value).getLast()).setDescription(text);
    }
}
