/*
 * End-text listener that stores the element text in the active field of the last Media in the
 * shared parse list. An empty list makes getLast throw NoSuchElementException, and no channelIndex
 * limit is checked.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaTextListener6 implements EndTextElementListener
{
    private XmlParser.ResultBox state;

    MediaTextListener6(final XmlParser.ResultBox state)
    {
        this.state = state;
    }

    @Override
    public final void end (final String body)
    {
        ((Media) ((LinkedList) state.value).getLast()).active = body;
    }
}
