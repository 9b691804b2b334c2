/*
 * Hides the media controller when run, by setting it to GONE so that it takes no layout space. It
 * also clears the isDragging flag that MediaShowRunnable sets.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class MediaHideRunnable implements Runnable
{
    private QewMediaController mediaController;
    
    public MediaHideRunnable(QewMediaController controller)
    {
        this.mediaController = controller;
    }

    @Override
    public final void run()
    {
        this.mediaController.setVisibility(View.GONE);
        this.mediaController.isDragging = false;
    }
}
