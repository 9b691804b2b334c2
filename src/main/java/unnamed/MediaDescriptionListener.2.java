package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Stores the raw element text as the synopsis of the last Media in state.value.
 */
final class MediaDescriptionListener implements EndTextElementListener
{
    private ConfigParser.ParseState state;

    MediaDescriptionListener (final ConfigParser.ParseState state)
    {
        this.state = state;
    }

    @Override
    public final void end (final String body)
    {
        ((Media) ((LinkedList) state.value).getLast()).setSynopsis(body);
    }
}
