/*
 * Click listener that passes every click on its view to AllContentScreen.launchPhoneContent for
 * the screen given at construction.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

public final class AllContentClickListener implements View.OnClickListener
{
	private AllContentScreen owner;
	
	public AllContentClickListener(AllContentScreen screen)
	{
		this.owner = screen;
	}
	
	@Override
	public final void onClick(View view)
	{
		AllContentScreen.launchPhoneContent(this.owner);
	}
}
