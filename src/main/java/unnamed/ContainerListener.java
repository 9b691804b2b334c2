package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

/**
 * Stores the text of a Container element into the container (file extension) of the last content of the last media held in the ValueHolder.
 */
public final class ContainerListener implements EndTextElementListener {
    private final ValueHolder holder;

    public ContainerListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        List contents = ((Media) ((LinkedList) holder.value).getLast()).getContents();
        ((Content) contents.get(contents.size() - 1)).extension = text;
    }
}
