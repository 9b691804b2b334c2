package unnamed;

import android.view.View;

/**
 * Click listener that forwards clicks to the closed caption style dialog.
 */
final class ForwardingClickListener implements View.OnClickListener {
	private ClosedCaptionCustomStyleDialog target;

	ForwardingClickListener(ClosedCaptionCustomStyleDialog target) {
		this.target = target;
	}

	/**
	 * The clicked view is ignored, and every click goes to showEdgeStyleDialog.
	 */
	@Override
	public final void onClick(View v) {
		ClosedCaptionCustomStyleDialog.showEdgeStyleDialog(this.target);
	}
}
