package unnamed;

import android.sax.EndTextElementListener;

/**
 * Stores the element text as the station device's control port.
 *
 */
final class TextEndListener2 implements EndTextElementListener {
	
	private StationDevice target;
		
	TextEndListener2(StationDevice stationDevice) {
		this.target = stationDevice;
	}

	/**
	 * The element text goes to setControlPort exactly as received.
	 */
	@Override
    public final void end(String body) {
    	target.setControlPort(body);
	}
}
