/*
 * Click handler whose only effect on each click is to call isSearchEnabled on the held all-content
 * screen.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

public final class AllContentRefreshClickListener implements View.OnClickListener
{
	private AllContentScreen screen;

	public AllContentRefreshClickListener(AllContentScreen screen)
	{
		this.screen = screen;
	}

	public final void onClick(View view)
	{
		screen.isSearchEnabled();
	}
}
