/*
 * Runnable that shows a media controller above its sibling views and sets its paused flag, the
 * reverse of HideControllerRunnable.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class ShowControllerRunnable implements Runnable {
    private QewNexMediaController controller;

    public ShowControllerRunnable(QewNexMediaController controller) {
	this.controller = controller;
    }

    @Override
    public final void run() {
	FeaturesConfiguration.isRemoteInitialFallback();
	this.controller.setVisibility(View.VISIBLE);
	this.controller.bringToFront();
	this.controller.paused = true;
    }
}
