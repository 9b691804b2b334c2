package unnamed;

import android.sax.EndTextElementListener;

/**
 * Stores the element text as the label of the device.
 */
final class ElementTextSetter implements EndTextElementListener {
	private StationDevice target;

	ElementTextSetter(StationDevice device) {
		this.target = device;
	}

	/**
	 * Replaces any earlier label, so the last matching element wins.
	 */
	@Override
	public final void end(String text) {
		target.label = text;
	}
}
