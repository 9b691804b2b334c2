/*
 * SAX end-of-text callback writing the element body into its MediaDetails' genre field; each call
 * overwrites the field, so the last matching element's text remains.
 */
package unnamed;

import android.sax.EndTextElementListener;

// Stores the parsed genre text

final class DescriptionTextListener implements EndTextElementListener { 
	private MediaDetails owner;
	
	DescriptionTextListener(MediaDetails owner) { this.owner = owner; }

	@Override
	public final void end(String body) {
		owner.genre = body; 
	} 
}
