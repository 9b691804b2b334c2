package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

// Stores the parsed media title

final class TitleTextListener implements EndTextElementListener
{
	private MediaDetails owner;
	
	private XmlParser.ResultBox holder;
	
	TitleTextListener(MediaDetails owner) { this.owner = owner; }

	TitleTextListener(final XmlParser.ResultBox holder) { this.holder = holder; }

	@Override
	public final void end(String body) { 
		if (owner != null) {
			// Each end event overwrites the title, so the last occurrence wins.
			owner.title = body; 
		} else {
			// set the title on the last media parsed
			((Media)((LinkedList)holder.value).getLast()).setTitle(body);
		}
	}
}
