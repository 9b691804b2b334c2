/*
 * Click handler that opens the all-content screen from the live programs screen with result code
 * ALL_CONTENT, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.LiveProgramsScreen;

public final class LiveProgramsPlaybackClickListener implements View.OnClickListener
{
    private com.syvovex.qew.ui.LiveProgramsScreen screen;
    public LiveProgramsPlaybackClickListener( LiveProgramsScreen paramLiveProgramsScreen )
    {
        this.screen = paramLiveProgramsScreen;
    }

    @Override
    public final void onClick( View paramView )
    {
        LiveProgramsScreen.launchAllContentScreen(screen, ContentScreen.ResultCode.ALL_CONTENT);
    }
}
