/*
 * ArrayAdapter that draws each row by copying the title and the chosen flag from the stored
 * FilterListItem onto a new or recycled FilterListItem view. setChosenPosition keeps at most one
 * stored item marked as chosen.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.filter.FilterListItem;

public final class FilterListAdapter extends ArrayAdapter<FilterListItem> {
	private FilterListItem chosenItem;

	public FilterListAdapter(QewActivity qewActivity) {
		super(qewActivity, android.R.layout.simple_list_item_1);
		this.chosenItem = null;
	}

	/**
	 * Any Throwable from the base count is logged and 0 is returned, so the list shows as empty.
	 */
	@Override
	public final int getCount() {
		try {
			return super.getCount();
		} catch (Throwable e) {
			LogUtil.logThrowable(this.getClass().toString(), "Caught Exception", e);
		}
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FilterListItem currentItem = null;

		if (convertView == null) {
			currentItem = new FilterListItem(super.getContext());
		} else {
			// A recycled view is assumed to be a FilterListItem made by this adapter.
			currentItem = (FilterListItem) convertView;
		}

		try {
			FilterListItem item = super.getItem(position);
			if (item != null) {
				currentItem.setTitle(item.titleView.getText().toString());
				currentItem.setCheckMarker(item.chosen);
			}
		} catch (Throwable e) {
			LogUtil.logThrowable(this.getClass().toString(), "Caught Exception", e);
		}

		return currentItem;
	}

	/**
	 * Positions at or beyond the count are ignored.
	 */
	public final void setChosenPosition(int position) {
		if (position >= super.getCount()){
			return;
		}
		FilterListItem toChoose = super.getItem(position);
		// The earlier choice is unchecked first, so only one item shows the check mark.
		if (this.chosenItem != null){
			this.chosenItem.setChosen(false);
		}
		if (toChoose != null) {
			toChoose.setChosen(true);
			this.chosenItem = toChoose;
		}
	}
}
