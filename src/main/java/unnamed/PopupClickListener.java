/*
 * Click listener that opens the caption channel dialog sized to the controller's bars, then pauses
 * playback when the player reports state 3.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class PopupClickListener implements View.OnClickListener {
    private QewNexMediaController controller;

    public PopupClickListener(QewNexMediaController controller) {
	this.controller = controller;
    }

    @Override
    public final void onClick(View v)
    {
        Context context = this.controller.getContext();
        CustomDialog dialog = new CustomDialog();
        QewNexMediaController controller = this.controller;
        // The dialog height is the two bar heights added, e.g. 60 and 90 give 150; its width is
        // the top bar's width.
        int height = controller.topBar.getHeight() + controller.bottomBar.getHeight();
        int width = this.controller.topBar.getWidth();
        this.controller.getResources();
        boolean paused;
        dialog.showCCDialog(context, 
                height, 
                width, 
                QewNexMediaController.getCaptionChannels(controller), this.controller, 
                QewNexMediaController.getLogger(this.controller));
        QewNexMediaController.markTouched(this.controller);
        // The player state is checked only after the dialog has opened, and pause is called only
        // when that state equals 3.
        if (3 == QewNexMediaController.getPlayer(this.controller).getState()) {
            paused = true;
        }
        else {
            paused = false;
        }
        if (paused) {
            QewNexMediaController.getLogger(this.controller).debug("[QewNexMediaController] press Pause streaming");
            this.controller.pause();
        }
    }
}
