/*
 * Lists the sub-ratings of the TV rating passed in the launch intent, checking each one that
 * PreferencesManager reports enabled. The rating's name is parsed into a TvRating to get its
 * sub-ratings, which feed a multiple-choice list. A SubRatingItemClickListener handles taps and
 * reads the selected rating, adapter and logger through the static accessors.
 */
package com.syvovex.qew.ui.parentalcontrols;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import java.util.Collections;
import java.util.List;

import unnamed.ContentRating;
import unnamed.Logger;
import unnamed.PreferencesManager;
import unnamed.SubRatingItemClickListener;
import unnamed.SubRatingListAdapter;
import unnamed.TvRating;
import unnamed.TvRating2;

/**
 * Lists the sub-ratings of the selected TV rating; enabled ones are shown
 * checked.
 */
public class AllowedSubRatingScreen extends QewActivity {

	private TvRating2 selectedRating = null;
	private SubRatingListAdapter ratingAdapter = null;
	private ListView ratingList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the list layout
		setContentView(R.layout.subratinglistview);

		// Get the bundle
		Bundle privatebundle = getIntent().getExtras();

		// Get TvRating2 out of the intent
		selectedRating = (TvRating2) privatebundle.getSerializable("rating");

		ratingList = (ListView) findViewById(R.id.subratinglistview);

		ratingAdapter = new SubRatingListAdapter(this, this);

		TvRating tvRatingSubRatings = TvRating.parse(selectedRating.getName(),
				logger);

		List<ContentRating> ratings;
		// If the name cannot be parsed, the list stays empty and only the header is shown.
		if (tvRatingSubRatings != null) {
			ratings = tvRatingSubRatings.getSubratings();
		} else {
			ratings = Collections.emptyList();
		}

		ratingList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		ratingList.setAdapter(ratingAdapter);

		// Each rating is added before it is looked up, so getPosition returns its new row. For
		// example, the third rating added is checked at row 2.
		for (ContentRating rating : ratings) {
			ratingAdapter.add(rating);
			if (PreferencesManager.isChannelEnabled(selectedRating,rating)) {
				ratingList.setItemChecked(ratingAdapter
						.getPosition(rating), true);
			}
		}

		ratingList
				.setOnItemClickListener(new SubRatingItemClickListener(this));

		// Show the selected rating as the header
		TextView tv = (TextView) findViewById(R.id.editlistview_text_view);
		tv.setText(selectedRating.toString());
	}
	/**
	 * Static accessors give the click listener the screen's selected rating, adapter and inherited
	 * logger.
	 */
	public static TvRating2 getSelectedRating(AllowedSubRatingScreen as){
		return as.selectedRating;
	}
	public static SubRatingListAdapter getRatingAdapter(AllowedSubRatingScreen as){
		return as.ratingAdapter;
	}
	public static Logger getScreenLogger(AllowedSubRatingScreen as){
		return as.logger;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the screen. Menu and search are consumed, and every other key returns
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

}
