package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

/**
 * Sets the extension of the last content of the last parsed media when the text is not blank.
 */
public final class NonBlankContentSetter implements EndTextElementListener {

	private ValueHolder portrait;

	/**
	 * Same precondition: the last Media must already hold a content.
	 */
	@Override
	public final void end(String text) {
		List contents = ((Media) ( (LinkedList) portrait.value).getLast()).getContents();
		Content content = (Content) contents.get(contents.size() - 1);

		// Null, empty or whitespace-only text keeps the previous extension. Other text is stored
		// untrimmed.
		if (null != text && !text.trim().equals("")) {
			Content target = ( content);
			target.extension = text;

		}
	}

	public NonBlankContentSetter(ValueHolder vh) {
		portrait = vh;
	}

}
