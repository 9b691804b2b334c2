/*
 * Pairs a closed caption with a track index in two public, mutable fields.
 */
package unnamed;

import com.lanlaza.nexplayerengine.NexClosedCaption;

public final class ClosedCaptionEntry {
	
	public ClosedCaptionEntry(final int trackIndex, final NexClosedCaption caption) {
		this.trackIndex = trackIndex;
		this.caption = caption;
	}
	
	public int trackIndex;
	public NexClosedCaption caption;
}
