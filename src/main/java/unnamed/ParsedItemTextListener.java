/*
 * End-text listener that writes the element text into the id of the last ProgramInfo, which
 * ParsedItemStartListener must already have added.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ParsedItemTextListener implements EndTextElementListener
{
    private XmlParser.ResultBox state;

    ParsedItemTextListener (final XmlParser.ResultBox state)
    {
        this.state = state;
    }

    @Override
    public final void end (String body)
    {
        ((ProgramInfo) ((LinkedList) state.value).getLast()).id = body;
    }
}
