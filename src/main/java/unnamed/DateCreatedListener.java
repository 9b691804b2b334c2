package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

/**
 * Stores the text of a DateCreated element into the creation date of the last content of the last media held in the ValueHolder.
 */
public final class DateCreatedListener implements EndTextElementListener {
    private final ValueHolder holder;

    public DateCreatedListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        List contents = ((Media) ((LinkedList) holder.value).getLast()).getContents();
        ((Content) contents.get(contents.size() - 1)).dateCreated = text;
    }
}
