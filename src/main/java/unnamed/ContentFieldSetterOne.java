/*
 * SAX end-of-text listener that stores the element text as the title of the newest Content in the
 * newest Media of the shared parse list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

/**
 * Sets the title of the last content of the last parsed media.
 */
public final class ContentFieldSetterOne implements EndTextElementListener {

	private ValueHolder portrait;

	@Override
	public final void end(String text) {
		// Requires a Media in the list and a Content in it before this element ends.
		List contents = ((Media) ( (LinkedList) portrait.value).getLast()).getContents();
		Content content = (Content) contents.get(contents.size() - 1);
		content.title = text;
	}

	public ContentFieldSetterOne(ValueHolder holder) {
		portrait = holder;
	}

}
