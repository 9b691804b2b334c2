/*
 * Runnable that sets a media controller's caption check box to a given state and swaps its button
 * drawable to match.
 */
package unnamed;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class CheckboxUpdater implements Runnable {
    private QewNexMediaController controller;
    private boolean checked;

    public CheckboxUpdater(QewNexMediaController controller, boolean b) {
	this.controller = controller;
	this.checked = b;
    }

    @Override
    public final void run() {

	QewNexMediaController controller = this.controller;
	boolean ccEnabled = this.checked;
	controller.captionCheckBox.setChecked(ccEnabled);

	// The drawable is chosen from the same flag as the checked state, so the image and the state
	// cannot disagree.
	if (ccEnabled) {
	    controller.captionCheckBox.setButtonDrawable(2130837583);
	}
	else {
	    controller.captionCheckBox.setButtonDrawable(2130837582);
	}
    }
}
