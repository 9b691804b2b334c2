/*
 * Stores an element's text as the url of the last ProgramInfo in the result box's list. The list
 * must be non-empty.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class LastElementTextSetter implements EndTextElementListener {

    private XmlParser.ResultBox task;

    @Override
    public void end(String str) {
        ((ProgramInfo)((LinkedList)task.value).getLast()).url = str;
    }

    LastElementTextSetter(XmlParser.ResultBox in) { task = in; }
}
