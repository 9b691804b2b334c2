package unnamed;

import android.view.View;

final class PlayerOnClickListener implements View.OnClickListener
{
	private ClosedCaptionCustomStyleDialog select;

	PlayerOnClickListener(ClosedCaptionCustomStyleDialog select)
	{
		this.select = select;
	}

	/**
	 * Each click calls the dialog's static showFontDialog with the held dialog.
	 */
	@Override
	public final void onClick(View v)
	{
		ClosedCaptionCustomStyleDialog.showFontDialog(select);
	}
}
