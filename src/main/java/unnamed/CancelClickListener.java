/*
 * Click listener that calls the static ClosedCaptionCustomStyleDialog.resetToDefaults on its
 * owning dialog for each click.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	private ClosedCaptionCustomStyleDialog owner;
	
	CancelClickListener(ClosedCaptionCustomStyleDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		ClosedCaptionCustomStyleDialog.resetToDefaults(this.owner);
	}
}
