/*
 * Shows the media controller when run: it becomes visible and is raised above its siblings, and
 * its isDragging flag is set, which MediaHideRunnable later clears.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class MediaShowRunnable implements Runnable
{
    private QewMediaController mediaController;
    
    public MediaShowRunnable(QewMediaController controller)
    {
        this.mediaController = controller;
    }

    @Override
    public final void run()
    {
        this.mediaController.setVisibility(View.VISIBLE);
        this.mediaController.bringToFront();
        this.mediaController.isDragging = true;
    }
}
