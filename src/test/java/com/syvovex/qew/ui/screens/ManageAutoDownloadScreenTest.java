/*
 * Robolectric tests for ManageAutoDownloadScreen. openTwoSeries loads three media into
 * AllContentManager, two of them sharing the series Alpha, marks each for auto-download in
 * PlayerDatabase, and opens and lays out the screen. The list shows one row per series, so the
 * three media give two rows. The tests check that a checked row is removed and that a recycled row
 * view shows its new item's check state.
 */
package com.syvovex.qew.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AllContentManager;
import unnamed.PlayerDatabase;

/** The auto-download list shows each series once; checking one and pressing the button removes it. */
@RunWith(RobolectricTestRunner.class)
public class ManageAutoDownloadScreenTest {

    /**
     * Each media gets a single mp4 Content whose id is the media id with c appended.
     */
    static Media media(String id, String title, String series) {
        Media media = new Media(id);
        media.setTitle(title);
        media.setSeriesTitle(series);
        media.getContents().add(new Content(id, id + "c", "mp4"));
        return media;
    }

    /** Opens the screen on two series, Alpha (two episodes) and Beta, all marked for auto-download. */
    private static ManageAutoDownloadScreen openTwoSeries() {
        List<Media> known = new ArrayList<>();
        known.add(media("m1", "Pilot", "Alpha"));
        known.add(media("m2", "Second", "Alpha"));
        known.add(media("m3", "Start", "Beta"));
        AllContentManager.getInstance().setMediaList(known, false);
        for (Media m : known) {
            PlayerDatabase.getInstance().setAutoDownload(m.getId(), true);
        }

        ManageAutoDownloadScreen screen = Robolectric.buildActivity(ManageAutoDownloadScreen.class).setup().get();
        CustomListView list = (CustomListView) screen.findViewById(R.id.manage_auto_download_listView);
        // Layout gives the list child views for getChildAt and for recycling.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return screen;
    }

    @Test
    public void eachSeriesShowsOnceAndRemoveTakesTheCheckedOneOff() {
        ManageAutoDownloadScreen screen = openTwoSeries();
        CustomListView list = (CustomListView) screen.findViewById(R.id.manage_auto_download_listView);
        assertEquals(2, list.getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        screen.findViewById(R.id.manage_auto_download_doneButton).performClick();
        // The removal is posted, so the looper is idled before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getCount());
        // One row is left, so the empty-list text stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.manage_auto_download_emptyText).getVisibility());
    }

    @Test
    public void aRecycledRowShowsItsOwnItemsCheck() {
        CustomListView list = (CustomListView) openTwoSeries().findViewById(R.id.manage_auto_download_listView);
        list.performItemClick(list.getChildAt(0), 0, 0);

        // The checked first row's view, handed back for the second row, shows that row unchecked.
        View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertFalse(((CheckBox) recycled.findViewById(R.id.qewAutoDownloadCheckBox)).isChecked());
    }
}
