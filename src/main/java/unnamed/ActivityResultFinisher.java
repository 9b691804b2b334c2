/*
 * Action that sets result code 1 with no data on the held activity, then calls setFullscreen(true,
 * 3) on the PlaybackControl ContentListTask instance.
 */
package unnamed;

import android.app.Activity;

public final class ActivityResultFinisher implements Action
{
	private Activity activity;

	public ActivityResultFinisher(Activity qewActivity)
	{
		this.activity = qewActivity;
	}

	@Override
	public final void perform()
	{
		activity.setResult(1, null);
		
		ContentListTask.getInstance(PlaybackControl.class).setFullscreen(true, 3);
	}
}
