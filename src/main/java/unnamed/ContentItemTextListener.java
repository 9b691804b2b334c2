/*
 * End-text listener that stores the element's text on the last UrlMedia of the last MediaItemInfo
 * in the shared parse list, skipping everything once XmlParser.channelIndex exceeds 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ContentItemTextListener implements EndTextElementListener
{
    private XmlParser.ResultBox state;

    ContentItemTextListener (final XmlParser.ResultBox state)
    {
        this.state = state;
    }

    @Override
    public final void end (final String body)
    {
        if (XmlParser.channelIndex > 3000)
        {
            return;
        }

        // The index is size minus one, so an empty entry list makes get(-1) throw
        // IndexOutOfBoundsException. Because the start listener keeps only one entry per channel,
        // a later item's text overwrites that same first entry.
        int index = ((MediaItemInfo) ((LinkedList) state.value).getLast()).entries.size();

        final UrlMedia url = (UrlMedia) ((MediaItemInfo) ((LinkedList) state.value).getLast()).entries.get(index - 1);
        url.text = body;
    }
}
