/*
 * Click listener that calls the static ClosedCaptionCustomStyleDialog.showEdgeColorDialog on its
 * owning dialog for each click.
 */
package unnamed;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener
{
	private ClosedCaptionCustomStyleDialog owner;
	
	RefreshClickListener2(ClosedCaptionCustomStyleDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		ClosedCaptionCustomStyleDialog.showEdgeColorDialog(this.owner);
	}
}
