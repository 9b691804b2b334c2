/*
 * Click handler that starts filtering on the live programs screen. It passes the screen's current
 * read-mode ordinal and the filter screen class to doFilter.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.LiveProgramsScreen;
import com.syvovex.qew.ui.liveprograms.LiveProgramFilterScreen;

public final class LiveProgramFilterClickListener
implements View.OnClickListener
{
    private LiveProgramsScreen screen;

    public LiveProgramFilterClickListener(LiveProgramsScreen paramLiveProgramsScreen)
    {	
        this.screen = paramLiveProgramsScreen;
    }

    @Override
	public final void onClick(View view)
    {
		@SuppressWarnings("rawtypes")
		Class localClass = LiveProgramFilterScreen.class;
		screen.doFilter(screen.getReadModeOrdinal(), localClass);
    }
 }
