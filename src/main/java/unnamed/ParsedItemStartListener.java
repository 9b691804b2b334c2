/*
 * SAX start listener that appends a new ProgramInfo to the shared parse list for each element,
 * ignoring its attributes, so that ParsedItemTextListener has an entry to write into.
 */
package unnamed;

import android.sax.StartElementListener;

import java.util.LinkedList;

import org.xml.sax.Attributes;

final class ParsedItemStartListener implements StartElementListener
{
    private XmlParser.ResultBox state;

    ParsedItemStartListener (final XmlParser.ResultBox state)
    {
        this.state = state;
    }

    @Override
    public final void start (final Attributes attributes)
    {
        ((LinkedList) state.value).add(new ProgramInfo());
    }
}
