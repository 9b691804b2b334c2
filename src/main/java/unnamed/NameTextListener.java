/*
 * SAX text handler that stores an element's text as the station device's deviceType.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class NameTextListener implements EndTextElementListener {
	NameTextListener(StationDevice d) {
		dev = d;
	}

	@Override
	public final void end(String body) {
         dev.deviceType = body;
	}

	private StationDevice dev;
}
