/*
 * SAX end-of-text callback that sets the title on the last Media in the holder's LinkedList; the
 * list must be non-empty, or getLast throws.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

public final class MediaNameListener6 implements EndTextElementListener
{
	private ValueHolder owner;
	
	public MediaNameListener6(ValueHolder owner) { this.owner = owner; }
	
	@Override
	public final void end(String body) { ((Media) ((LinkedList) owner.value).getLast()).setTitle(body); }
}
