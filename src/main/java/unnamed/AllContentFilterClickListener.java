/*
 * Click handler for the all-content screen that starts filtering with the screen's current
 * read-mode ordinal and with FilterScreen as the target class.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.FilterScreen;

public final class AllContentFilterClickListener implements View.OnClickListener
{
	private AllContentScreen screen;

	public AllContentFilterClickListener(AllContentScreen screen)
	{
		this.screen = screen;
	}

	public final void onClick(View view)
	{
		screen.doFilter(screen.getReadModeOrdinal(), FilterScreen.class);
	}
}
