package com.syvovex.qew.ui.parentalcontrols;

import android.view.KeyEvent;
import android.widget.ListView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import java.util.Arrays;
import java.util.List;

import unnamed.MpaaRating;
import unnamed.AllowedContentItemClickListener;
import unnamed.PreferencesManager;
import unnamed.SectionedAdapter;
import unnamed.TvRating2;

/**
 * Shows movie and TV ratings as two sections of one multiple-choice list.
 */
public class AllowedContentScreen extends QewActivity {
	// This adapter acts as the sectioned adapter
	// This sectioned adapter contains two sub adapters,
	// Movie and TV Ratings
	private static SectionedAdapter contentManager = null;

	private SectionedAdapter.SubRatingAdapter moviesAdapter = null;
	private SectionedAdapter.ContentRatingAdapter tvAdapter = null;
	private ListView contentList;



	/**
	 * The layout and all adapters are rebuilt on every resume. The static contentManager is
	 * replaced each time, so getSharedManager returns the one from the latest resume, or null
	 * before the first resume.
	 */
	@Override
	public void onResume() {

		super.onResume();
		// Set the list layout
		setContentView(R.layout.editlistview);

		getResources();
		this.setTitle("Allowed Content");

		contentList = (ListView) findViewById(R.id.editlistview);
		// Init the adapters

		// Sectioned Adapter
		contentManager = new SectionedAdapter(this, logger);

		// Populate Adapters with data

		// Movie Adapter
		List<MpaaRating> mpaas = Arrays.asList(MpaaRating.values());
		// SubRatingAdapter is an inner class, so it is bound to this particular contentManager
		// instance.
		moviesAdapter = contentManager.new SubRatingAdapter(this, mpaas);

		// TV Adapter
		List<TvRating2> tvRatings = Arrays.asList(TvRating2.values());
		tvAdapter = new SectionedAdapter.ContentRatingAdapter(this, tvRatings, contentManager.helper);
		getResources();

		// Add adapters to the sectioned adapter
		contentManager.headerAdapter.add("Movies");
		contentManager.sections.put("Movies",
				moviesAdapter);
		// Sections appear in the order they are added: movies first, then TV shows.
		contentManager.headerAdapter.add("TVShows");
		contentManager.sections.put("TVShows",
				tvAdapter);
		contentList.setAdapter(contentManager);

		// Set some attributes and configuration on the
		// top level list view
		contentList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		contentList.setOnItemClickListener(new AllowedContentItemClickListener(this));

	}

	public static SectionedAdapter getSharedManager() {
		return contentManager;
	}

	public static SectionedAdapter getContentManager() {
		return contentManager;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When parental controls are locked, result 6 is reported to the caller before finishing.
		// Otherwise no result is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PreferencesManager.isParentalControlsLocked()) {
				setResult(6);
			}
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		return false;
	}
	/**
	 * Applies the same locked-result rule as the back key in onKeyDown.
	 */
	@Override 
	public void onBackPressed(){
		if(PreferencesManager.isParentalControlsLocked())
		{
			setResult(6);
		}
		super.onBackPressed();
	}	
}
