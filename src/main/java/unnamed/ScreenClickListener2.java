/*
 * Any click, whatever the view, shows the remind-set dialog through the static
 * AllContentScreen.showRemindSetDialog for the held screen.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

//All content screen's button listener
public final class ScreenClickListener2 implements View.OnClickListener
{
	private AllContentScreen screen;

	public ScreenClickListener2(AllContentScreen allContentScreen)
	{
		this.screen = allContentScreen;
	}

	@Override
	public final void onClick(View view)
	{
		AllContentScreen.showRemindSetDialog(screen);
	}
}
