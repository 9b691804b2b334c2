/*
 * Calls togglePlayPause on its QewMediaController whenever the view it listens to is clicked; it
 * keeps no other state.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class ControllerTapListener implements View.OnClickListener
{
    private QewMediaController mediaController;
    
    public ControllerTapListener(final QewMediaController mediaController) {
        this.mediaController = mediaController;
    }
    
    @Override
    public final void onClick(final View view) {
        this.mediaController.togglePlayPause();
    }
}
