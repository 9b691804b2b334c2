/*
 * Click listener that calls the static ClosedCaptionCustomStyleDialog.showForegroundColorDialog on
 * its owning dialog for each click.
 */
package unnamed;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener
{
	private ClosedCaptionCustomStyleDialog owner;
	
	ResumeClickListener(ClosedCaptionCustomStyleDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		ClosedCaptionCustomStyleDialog.showForegroundColorDialog(this.owner);
	}
}
