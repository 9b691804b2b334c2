/*
 * Shows a single-choice list of content filters and hands the chosen filter's ordinal back to the
 * calling screen. onCreate reads the incoming ordinal from the "FilterChosen" extra, or uses ALL
 * when there are no extras, fills the adapter with four fixed rows and checks the matching one.
 * The current choice lives in filterType; it is saved and restored by ordinal across recreation
 * and re-marked in onResume. The back key returns it with result code 2 under the same
 * "FilterChosen" key.
 */
package com.syvovex.qew.ui;


import com.syvovex.qew.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.filter.FilterListItem;

import javax.inject.Inject;

import unnamed.FilterItemClickListener2;
import unnamed.FilterItemLongClickListener;
import unnamed.FilterListAdapter;
import unnamed.FilterType;
import unnamed.Logger;

public class PhoneFilterScreen extends QewActivity {

    public FilterListAdapter filterAdapter = null;
    public FilterType filterType = null;
    @Inject
    private Logger logger;

    /* This sets the filter mode and finishes the activity with a callback to the calling activity*/
    public final void finishWithFilter() {
        final Intent returnIntent = new Intent();
        // The caller decodes this as an ordinal into FilterType, so the enum order is part of the
        // contract between the two screens.
        returnIntent.putExtra("FilterChosen", filterType.ordinal());
        logger.error("[PhoneContentScreen]" + "----------------"+ filterType.ordinal());
        // Result code 2 rather than RESULT_OK (-1); the caller has to test for this exact value.
        setResult(2, returnIntent);
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * Walks every adapter row, checks only the rows whose filterType equals newFilter and clears
     * the rest, so at most one of the four rows ends up checked.
     */
    private void updateCheckMarkers(final FilterType newFilter) {
        final int count = filterAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final FilterListItem item = filterAdapter.getItem(i);
            if (item != null && item.filterType == newFilter) {
                item.setCheckMarker(true);
            } else {
                item.setCheckMarker(false);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mobile_filter_screen);

        /* Get the filter passed in by the calling activity*/
        final Bundle parameters = getIntent().getExtras();
        if (parameters != null) {
            // The value indexes FilterType.values() and must be a valid ordinal; a missing key
            // reads as 0, the first constant.
            filterType = FilterType.values()[(parameters.getInt("FilterChosen"))];
            logger.error("[PhoneContentScreen] ---------------------------"+ parameters.getInt("FilterChosen"));
        } else {
            logger.warn("[PhoneFilterScreen]extras were null");
            filterType = FilterType.ALL;
        }

        final ListView filterListView = (ListView) findViewById(R.id.listFilters);

        if (filterAdapter == null) {
            filterAdapter = new FilterListAdapter(this);
        }

        filterListView.setAdapter(filterAdapter);
        filterListView.setOnItemClickListener(new FilterItemClickListener2(this));
        filterListView.setOnItemLongClickListener(new FilterItemLongClickListener(this));

        /* Create and add the 4 filter options */
        final FilterListItem item0 = new FilterListItem(this);
        getResources();
        item0.setTitle("All");
        item0.setFilterType(FilterType.ALL);
        filterAdapter.add(item0);

        final FilterListItem item1 = new FilterListItem(this);
        getResources();
        item1.setTitle("Movies");
        item1.setFilterType(FilterType.MOVIES);
        filterAdapter.add(item1);

        final FilterListItem item2 = new FilterListItem(this);
        getResources();
        item2.setTitle("Sports");
        item2.setFilterType(FilterType.SPORTS);
        filterAdapter.add(item2);

        final FilterListItem item3 = new FilterListItem(this);
        getResources();
        item3.setTitle("TV Shows");
        item3.setFilterType(FilterType.TVSHOWS);
        filterAdapter.add(item3);

        // DVR and DEVICE have no row in this list, so they fall back to ALL before the list
        // position and the check marks are set.
        if (filterType == FilterType.DVR || filterType == FilterType.DEVICE) {
            filterType = FilterType.ALL;
        }

        // The enum ordinal is used as the list position, which lines up with the rows only while
        // ALL, MOVIES, SPORTS and TVSHOWS are the first four constants in that order; for example
        // SPORTS with ordinal 2 selects the third row.
        filterAdapter.setChosenPosition(filterType.ordinal());
        logger.error("[PhoneContentScreen] -------------"+ filterType.ordinal());

        final TextView mFilterListLabel = (TextView) findViewById(R.id.mFilterListLabel);

        getResources();
        mFilterListLabel.setText("Filters");

        updateCheckMarkers(filterType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRestoreInstanceState runs before onResume, so a restored filterType is reflected in
        // the marks here.
        updateCheckMarkers(filterType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both Exception and any other Throwable are caught and only logged, so clearing the
        // adapter cannot throw out of onDestroy.
        try {
            if (filterAdapter != null) {
                filterAdapter.clear();
            }
        } catch (final Exception e) {
            logger.debug("Error while destroying AllContent activity.");
            e.printStackTrace();
        } catch (final Throwable t) {
            logger.debug("Failure to delete mFilterAdapter.");
            t.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("FilterScreen.mFilterType", filterType.ordinal());
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This restored ordinal replaces the value read from the intent in onCreate.
        final int ordinal = savedInstanceState.getInt("FilterScreen.mFilterType");
        this.filterType = FilterType.values()[ordinal];
    }

    @SuppressWarnings("javadoc")
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns the current filter rather than cancelling, so leaving this way always
            // reports a choice.
            finishWithFilter();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Conversely, if the user has explicitly requested the Menu, return
            // true so the system
            // will not handle the event, and thus won't open the menu.
            return true;
        }

        // Any other key returns false without calling super.onKeyDown.
        return false;
    }
}
