/*
 * Turns a click on the view it is attached to into a togglePlayPause call on the
 * QewMediaController it was built with.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class ControllerClickListener implements View.OnClickListener
{
    private QewMediaController mediaController;
    
    public ControllerClickListener(final QewMediaController mediaController) {
        this.mediaController = mediaController;
    }
    
    @Override
    public final void onClick(final View view) {
        this.mediaController.togglePlayPause();
    }
}
