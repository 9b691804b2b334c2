/*
 * Runnable that resets the screen's all-content manager, but only when the manager's directory
 * reports that it exists; otherwise it does nothing.
 */
package unnamed;

import com.syvovex.qew.ui.AllContentScreen;

public final class CleanupTask implements Runnable
{
    private AllContentScreen screen;

    public CleanupTask(AllContentScreen allContentScreen1)
    {
    	screen = allContentScreen1;
    }

    @Override
    public final void run()
    {
        if (screen.allContentManager.getDirectory().exists())
        {
        	screen.allContentManager.reset();
        }
    }
}
