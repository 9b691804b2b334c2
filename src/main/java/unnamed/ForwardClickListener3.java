/*
 * On click, restarts the hide timeout and moves the controller's pending seek offset forward by
 * 30000 through adjustSeekOffset. It then writes the offset that results, formatted by formatTime,
 * into the current-time label.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class ForwardClickListener3 implements View.OnClickListener
{
    private QewMediaController mediaController;
    
    public ForwardClickListener3(final QewMediaController mediaController) {
        this.mediaController = mediaController;
    }
    
    @Override
    public final void onClick(final View view) {
        QewMediaController.resetHideTimeout();
        this.mediaController.adjustSeekOffset(30000);
        QewMediaController.getCurrentTimeView(this.mediaController).setText((CharSequence)QewMediaController.formatTime(QewMediaController.getSeekOffset(this.mediaController)));
        // The label is redrawn at once so that the new offset shows before any progress update.
        QewMediaController.getCurrentTimeView(this.mediaController).invalidate();
    }
}
