package unnamed;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.LinkedList;

/**
 * Sets enabled on the last ChannelInfo in state.value from the element text. Null or empty text
 * gives false.
 */
final class ProgramFlagListener implements EndTextElementListener
{
    private ConfigParser.ParseState state;

    ProgramFlagListener(final ConfigParser.ParseState state)
    {
        this.state = state;
    }

    @Override
    public final void end (final String body)
    {
        // entries past the parse limit are ignored
        if (ConfigParser.channelIndex > 3000)
        {
            return;
        }

        if (!TextUtils.isEmpty(body))
        {
            ((ChannelInfo) ((LinkedList) state.value).getLast()).enabled = ConfigParser.parseBoolean(body);
        }
        else
        {
            ((ChannelInfo) ((LinkedList) state.value).getLast()).enabled = false;
        }
    }
}
