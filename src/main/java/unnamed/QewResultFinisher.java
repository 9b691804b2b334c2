/*
 * Action that sets result code 1 with no data on the QewActivity, then calls setFullscreen(true,
 * 3) on the PlaybackControl ContentListTask instance.
 */
package unnamed;

import com.syvovex.qew.application.QewActivity;

public final class QewResultFinisher implements Action
{
	private QewActivity activity;

	public QewResultFinisher(QewActivity qewActivity)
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
