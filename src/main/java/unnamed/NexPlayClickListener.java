/*
 * Toggles playback on the controller on each click. The clicked view itself isn't used, so one
 * instance can serve several views.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewNexMediaController;

public final class NexPlayClickListener implements View.OnClickListener 
{
    private QewNexMediaController controller;
    
    public NexPlayClickListener(QewNexMediaController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view)
    {
        this.controller.togglePlayback();
    }
}
