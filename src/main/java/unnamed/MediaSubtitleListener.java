package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Passes the raw CategoryData pre value to setCategory of the last Media in state.value.
 */
final class MediaSubtitleListener implements EndTextElementListener
{
    private XmlParser.ResultBox state;

    MediaSubtitleListener (final XmlParser.ResultBox state)
    {
        this.state = state;
    }

    @Override
    public final void end (final String body)
    {
        ((Media) ((LinkedList) state.value).getLast()).setCategory(body);
    }
}
