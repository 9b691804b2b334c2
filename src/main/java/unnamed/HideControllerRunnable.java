/*
 * Runnable that hides a media controller and clears its paused flag, like the handler's hide
 * message but without checking visibility first.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class HideControllerRunnable implements Runnable {
    private QewNexMediaController controller;

    public HideControllerRunnable(QewNexMediaController controller) {
	this.controller = controller;
    }

    @Override
    public final void run() {
	this.controller.setVisibility(View.GONE);
	this.controller.paused = false;
    }
}
