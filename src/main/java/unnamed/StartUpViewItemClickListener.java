package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.settings.StartUpViewActivity;

/**
 * Item click listener for the start up view list.
 */
public final class StartUpViewItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Start up view activity.
	 */
	private StartUpViewActivity activity;
	
	/**
	 * Constructor of StartUpViewItemClickListener class, sets the activity.
	 * @param selectOptionsActivity the start up view activity
	 */
	public StartUpViewItemClickListener(final StartUpViewActivity selectOptionsActivity) {
		this.activity = selectOptionsActivity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		// The raw row position is saved, so the list rows must stay in the same order as the
		// stored option indexes.
		PreferencesManager.setStartUpView(position);
	}
}
