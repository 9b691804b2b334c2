/*
 * Click listener that saves the caption dialog's settings and reapplies its current track mode,
 * but only while settingsChanged is false.
 */
package unnamed;

import android.view.View;

final class OptionClickListener implements View.OnClickListener
{
	private CaptionCustomDialog owner;
	
	OptionClickListener(CaptionCustomDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		if(!this.owner.settingsChanged)
		{
			CaptionCustomDialog.saveSettings(this.owner);
			CaptionCustomDialog.setTrackMode(this.owner, this.owner.trackMode);
		}
	}
}
