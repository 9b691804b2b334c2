/*
 * Stores an element's text as the resolution of the last BlackListEntry in the result box's list.
 * The list must hold an entry, or getLast throws.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ElementNameSetter implements EndTextElementListener {

    private XmlParser.ResultBox task;

    @Override
    public void end(String str) {
        ((BlackListEntry)((LinkedList)task.value).getLast()).resolution = str;
    }

    ElementNameSetter(XmlParser.ResultBox resultBox) {
        this.task = resultBox;
    }
}
