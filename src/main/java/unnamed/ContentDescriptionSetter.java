/*
 * SAX end-of-text listener: the shared ValueHolder keeps a LinkedList of Media being parsed, and
 * the element text becomes the description of the newest Content of the newest Media.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

/**
 * Sets the description of the last content of the last parsed media.
 */
public final class ContentDescriptionSetter implements EndTextElementListener {

	private ValueHolder holder;

	@Override
	public final void end(String s) {
		// Requires both the media list and that media's contents to be non-empty when the element
		// ends.
		List contents = ((Media) ((LinkedList) holder.value).getLast()).getContents();
		Content content = (Content) contents.get(contents.size() - 1);
		content.description = s;
	}

	public ContentDescriptionSetter(ValueHolder holder) {
		this.holder = holder;
	}

}
