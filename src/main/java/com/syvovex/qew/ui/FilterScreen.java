/*
 * Offers a fixed set of filter choices and returns the chosen one as an enum ordinal. onCreate
 * reads the incoming FilterType ordinal from the "FilterChosen" extra and builds five rows in a
 * set order. It then check-marks the row for the current type. The click listeners change the
 * choice through setFilterType and close the screen through closeScreen. finishWithResult sends
 * the ordinal back under the same key with result code 2, and the Back key does the same. The
 * choice is kept across recreation by saving its ordinal.
 */
package com.syvovex.qew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.filter.FilterListItem;

import unnamed.FilterItemClickListener;
import unnamed.FilterListAdapter;
import unnamed.FilterScreenLongClickListener;
import unnamed.FilterType;
import unnamed.LogUtil;

/**
 * FilterScreen allows the user to choose a filter option to apply to the
 * categories and show lists (tv episodes, movies, sports, and all).
 * 
 * 
 */
public class FilterScreen extends QewActivity {
    private FilterListAdapter adapter = null;
    private FilterType filterType = null;    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filterscreen);
        
        logger.error("[FilterScreen] -------------------FilterScreen");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {        
            // Load the filter type
            int val = extras.getInt("FilterChosen");
            // Enum constants come back in declaration order, the same order values() uses in
            // onRestoreInstanceState.
            FilterType[] enums = (FilterType[])FilterType.class.getEnumConstants();            
            filterType = enums[val];
        }
        else {
            LogUtil.info(this.getClass().getSimpleName(), "extras were null");
        }

        ListView lv = (ListView)findViewById(R.id.filterscreen_list);        
        if(adapter == null) {
            adapter = new FilterListAdapter(this);
        }
        
        lv.setAdapter(adapter);
        
        lv.setOnItemClickListener(new FilterItemClickListener(this));
        lv.setOnItemLongClickListener(new FilterScreenLongClickListener(this));
        
        FilterListItem flitem = null;

        // Create ALL item in the listview
        flitem = new FilterListItem(this);
        getResources();
        flitem.setTitle("All");
        flitem.setFilterType(FilterType.ALL);
        adapter.add(flitem);
        
        //Create "Ready For Download" item in the listview
        flitem = new FilterListItem(this);
        getResources();
        flitem.setTitle("Ready to Download");
        flitem.setFilterType(FilterType.READFORDOWNLOAD);
        adapter.add(flitem);
        
        // Create Movies item in the listview
        flitem = new FilterListItem(this);
        getResources();
        flitem.setTitle("Movies");
        flitem.setFilterType(FilterType.MOVIES);
        adapter.add(flitem);

        // Create Sports item in the listview
        flitem = new FilterListItem(this);
        getResources();
        flitem.setTitle("Sports");
        flitem.setFilterType(FilterType.SPORTS);
        adapter.add(flitem);

        // Create TV Shows item in the listview
        flitem = new FilterListItem(this);
        getResources();
        flitem.setTitle("TV Shows");
        flitem.setFilterType(FilterType.TVSHOWS);
        adapter.add(flitem);

        // DVR and DEVICE have no row on this screen, so they fall back to ALL, as does a missing
        // type.
        if (this.filterType == null || this.filterType == FilterType.DVR || this.filterType == FilterType.DEVICE) {
            this.filterType = FilterType.ALL;
        }
        // The ordinal doubles as the row position, for example MOVIES lands on row 2 if it is the
        // third constant.
        adapter.setChosenPosition(this.filterType.ordinal());

        TextView title = (TextView) findViewById(R.id.filterscreen_title);
        getResources();
        title.setText("Filters");
        
        // Set check markers in the list items
        updateCheckMarkers(this.filterType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRestoreInstanceState runs before onResume, so a restored filterType gets its check
        // mark here.
        updateCheckMarkers(filterType);
    }

    public static FilterListAdapter getAdapter( FilterScreen caller ) {
    	return caller.adapter;
    }

    /**
     * Returns the type it was given, so a listener can set and use it in one expression.
     */
    public static FilterType setFilterType( FilterScreen caller, FilterType type ) {
    	caller.filterType = type;
    	return type;
    }
    
    public static void closeScreen( FilterScreen caller ) {
    	caller.finishWithResult();
    }
    
    /**
     * The result uses the same "FilterChosen" key the screen was opened with. The slide animation
     * is set right after finish so it applies to this exit.
     */
    private void finishWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("FilterChosen", filterType.ordinal());
        logger.error("[FilterScreen] ----------------" + filterType.ordinal());
        setResult(2, resultIntent);
        finish();
        overridePendingTransition(R.anim.pull_right_in, R.anim.pull_right_out);
    }
    
    /**
     * Checks each row whose type equals the given one and clears the rest; it does nothing while
     * the adapter is null.
     */
    private void updateCheckMarkers(FilterType type) {
        if(adapter == null) {
            return;
        }

        int count = adapter.getCount();
        for(int i=0; i<count; i++) {
        	FilterListItem flitem = adapter.getItem(i);
            if(flitem != null && flitem.filterType == type) {
                flitem.setCheckMarker(true);
            }
            else{
                flitem.setCheckMarker(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing failures are only logged; they never stop the activity from being destroyed.
        try {
            if (adapter != null) {
                adapter.clear();
            }
        }
        catch(Exception e) {
            LogUtil.error("" + this, "Error while destroying AllContent activity.");
            e.printStackTrace();
        }
        catch(Throwable e) {
            LogUtil.error("" + this, "Failure to delete mFilterAdapter.");
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as an ordinal; onRestoreInstanceState turns it back by indexing
        // FilterType.values().
        outState.putInt("FilterScreen.mFilterType", filterType.ordinal());
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FilterType[] enums = FilterType.values();
        // A missing key reads as 0 and restores the first constant.
        int index = savedInstanceState.getInt("FilterScreen.mFilterType");
        filterType = enums[index];
    }        

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back returns the current choice, as a row click that closes the screen would.
            this.finishWithResult();
            return true;
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_SEARCH:
            return true;
        default:
            return false;
        }
    }            
}
