package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ContentItemTextListener implements EndTextElementListener
{
    private ConfigParser.ParseState state;

    ContentItemTextListener (final ConfigParser.ParseState state)
    {
        this.state = state;
    }

    @Override
    public final void end (final String body)
    {
        if (ConfigParser.channelIndex > 3000)
        {
            return;
        }

        // Needs at least one entry from ContentItemStartListener. With none, index - 1 is -1 and
        // get throws. Because only the first item is kept, each text overwrites that first entry.
        int index = ((ChannelInfo) ((LinkedList) state.value).getLast()).entries.size();

        final UrlMedia url = (UrlMedia) ((ChannelInfo) ((LinkedList) state.value).getLast()).entries.get(index - 1);
        url.text = body;
    }
}
