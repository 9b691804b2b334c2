package unnamed;

import android.sax.EndTextElementListener;

// Stores the parsed media title

final class TitleTextListener implements EndTextElementListener
{
	private MediaDetails owner;
	
	TitleTextListener(MediaDetails owner) { this.owner = owner; }

	@Override
	public final void end(String body) { 
		// Each end event overwrites the title, so the last occurrence wins.
		owner.title = body; 
	}
}
