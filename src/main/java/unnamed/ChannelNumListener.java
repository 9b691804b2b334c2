package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Stores the text of a ChannelNum element into the channel number of the last media held in the ValueHolder.
 */
public final class ChannelNumListener implements EndTextElementListener {
    private final ValueHolder holder;

    public ChannelNumListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        ((Media) ((LinkedList) holder.value).getLast()).setChannelNumber(text);
    }
}
