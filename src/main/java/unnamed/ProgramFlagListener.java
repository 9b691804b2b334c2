package unnamed;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.LinkedList;

/**
 * Sets enabled on the last MediaItemInfo in state.value from the element text. Null or empty text
 * gives false.
 */
final class ProgramFlagListener implements EndTextElementListener
{
    private XmlParser.ResultBox state;

    ProgramFlagListener(final XmlParser.ResultBox state)
    {
        this.state = state;
    }

    @Override
    public final void end (final String body)
    {
        // entries past the parse limit are ignored
        if (XmlParser.channelIndex > 3000)
        {
            return;
        }

        if (!TextUtils.isEmpty(body))
        {
            ((MediaItemInfo) ((LinkedList) state.value).getLast()).enabled = XmlParser.isAffirmative(body);
        }
        else
        {
            ((MediaItemInfo) ((LinkedList) state.value).getLast()).enabled = false;
        }
    }
}
