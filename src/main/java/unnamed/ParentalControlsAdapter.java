/*
 * ArrayAdapter for the parental controls menu rows. It reuses the default row view, hides the
 * checkbox, and enables or greys out each row. The "Allowed Content" row is enabled only when the
 * manager is unlocked or the screen reports lock-now mode. ParentalControlsItemClickListener skips
 * disabled rows, so this adapter also decides which rows can be clicked.
 */
package unnamed;


import com.syvovex.qew.R;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovex.qew.ui.parentalcontrols.ParentalControlsScreen;

public final class ParentalControlsAdapter extends ArrayAdapter<String> {
	private Resources resources;
	private ParentalControlsScreen screen;

	/**
	 * The first screen is kept for lock checks, and the second is the context handed to
	 * ArrayAdapter.
	 */
	public ParentalControlsAdapter(ParentalControlsScreen context, ParentalControlsScreen activity, Resources resources) {
		super(activity, R.layout.pc_list_item_checkbox, R.id.content_item_text_textview);
		this.screen = context;
		this.resources = resources;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View result = super.getView(position, convertView, parent);

		// Colours come from the adapter's context resources, not from the stored resources field.
		Resources r = getContext().getResources();

		TextView text = (TextView) result.findViewById(R.id.content_item_text_textview);

		View checkBox = result.findViewById(R.id.content_item_checkbox);

		// 8 is View.GONE, so the checkbox is hidden and takes no space in the row.
		checkBox.setVisibility(8);
		boolean isEnabled = true;

		if (getItem(position).equals("Allowed Content"))
		{
			// For example, when the manager is locked and lock-now is false, the row is disabled.
			// When lock-now is true, the row is enabled whatever the locked state.
			isEnabled = this.screen.parentalControlManager.isLocked() == false;

			if (ParentalControlsScreen.isLockNow(this.screen) == true) {
				isEnabled = true;
			}
		}
		result.setEnabled(isEnabled);

		if (isEnabled) {
			text.setTextColor(r.getColor(android.R.color.white));
		}
		else {
			// A fixed ARGB colour for disabled rows, used in place of white.
			text.setTextColor(-7960954);
		}
		
		return result;
	}
}
