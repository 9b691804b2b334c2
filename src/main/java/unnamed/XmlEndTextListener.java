/*
 * Stores an element's end text as the status of the last ProgramInfo in the box's list, which must
 * not be empty.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class XmlEndTextListener implements EndTextElementListener {
	private XmlParser.ResultBox target;
	
	XmlEndTextListener(XmlParser.ResultBox i_resultBox ){
		target = i_resultBox;
		}
	@Override
	public final void end(final String status) {
		((ProgramInfo)((LinkedList<ProgramInfo>)target.value).getLast()).status = status;
	}
	
}
