/*
 * Extends the phone filter screen with one extra row titled Favorite and tagged
 * FilterType.FAVORITE, which onCreate appends to the inherited filterAdapter after the base setup
 * runs.
 */
package com.syvovex.qew.ui.liveprograms;

import android.os.Bundle;

import com.syvovex.qew.ui.PhoneFilterScreen;
import com.syvovex.qew.ui.filter.FilterListItem;

import unnamed.FilterType;

/**
 * This is the Screen that displays various filter attributes like Favorite.
 */
public class LiveProgramFilterScreen extends PhoneFilterScreen {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		FilterListItem filterListItem = new FilterListItem(this);
		getResources();
		filterListItem.setTitle("Favorite");
		filterListItem.setFilterType(FilterType.FAVORITE);
		filterAdapter.add(filterListItem);

	}
}
