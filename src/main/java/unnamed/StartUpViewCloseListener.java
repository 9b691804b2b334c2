package unnamed;

import android.view.View;

import com.syvovex.qew.ui.settings.StartUpViewActivity;

/**
 * Click listener that closes the start up view activity.
 */
public final class StartUpViewCloseListener implements View.OnClickListener {

	/**
	 * Start up view activity.
	 */
	private StartUpViewActivity activity;
	
	/**
	 * StartUpViewCloseListener class constructor, store the activity.
	 * @param selectOptionsActivity the start up view activity
	 */
	public StartUpViewCloseListener(final StartUpViewActivity selectOptionsActivity) {
		this.activity = selectOptionsActivity;
	}
	
	@Override
	public void onClick(final View v) {
		// Nothing is saved here, because a choice is stored as soon as a row is clicked. This only
		// finishes the activity.
		this.activity.finish();		
	}
}
