/*
 * SAX end-of-text listener that sets the result box's value to a new one-element LinkedList
 * holding the text, dropping any earlier list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ListEndListener implements EndTextElementListener
{
	private XmlParser.ResultBox holder;

	ListEndListener(XmlParser.ResultBox resultBox)
	{
		holder = resultBox;
	}

	@Override
	public final void end(String body)
	{
		LinkedList<Object> list = new LinkedList<Object>();
		
		list.add(body);
		
		holder.value = list;
	}
}
