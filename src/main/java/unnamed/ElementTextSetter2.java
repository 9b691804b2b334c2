package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Sets the element text on the last black list entry.
 * 
 */
final class ElementTextSetter2 implements EndTextElementListener {

	private XmlParser.ResultBox state;

	ElementTextSetter2(XmlParser.ResultBox state) {
		this.state = state;
	}

	/**
	 * Requires state.value to be a non-empty LinkedList of BlackListEntry. getLast() throws on an
	 * empty list.
	 */
	@Override
	public final void end(String body) {
		((BlackListEntry) ((LinkedList<BlackListEntry>) state.value).getLast()).reason = body;
	}
	
}
