package com.syvovex.qew.ui.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovex.qew.library.application.R;

import unnamed.FilterType;

/**
 * FilterListItem manages the "item" on the filter screen, that is, a row that contains
 * a filter listing and on that same row either a "checked" icon or none.
 * 
 */
public class FilterListItem extends LinearLayout {

	public boolean chosen = false;
	public FilterType filterType;
	public TextView titleView;
	private CheckBox checkBox;

	public FilterListItem(Context context) {
		super(context);

		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.filtersubcategorylist, this);

		titleView = (TextView) findViewById(R.id.filterlistbutton);
		// Neither child view takes focus and the checkbox ignores clicks, so focus and touches go
		// to the row itself.
		titleView.setFocusable(false);

		checkBox = (CheckBox) findViewById(R.id.checkbox);
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
	}

	/**
	 * Keeps the checkbox and the chosen flag in step; setChosen alone changes only the flag.
	 */
	public void setCheckMarker(boolean marked) {
		checkBox.setChecked(marked);
		setChosen(marked);
	}

	public void setChosen(boolean isChosen) {
		this.chosen = isChosen;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setFilterType(FilterType type) {
		filterType = type;
	}

}
