/*
 * Checks the filters for downloaded videos. The first test downloads r2 and r3 through
 * DownloadedFilesManager on the engine DownloadTest.engineWithDevice sets up. It waits for r3 to
 * finish, then opens PhoneContentScreen with a filter extra and counts the list rows. The second
 * follows the round trip: the filter button starts PhoneFilterScreen for a result. A picked row
 * finishes that screen with result code 2 and the filter's ordinal under "FilterChosen", which the
 * content screen receives and shows on its button. Back on FilterScreen returns the filter it was
 * opened with, also with code 2.
 */
package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.syvovex.qew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.FilterType;

/** The phone filter list hands the picked filter back to the downloaded-videos screen. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Test
    public void aFilterListsTheDownloadsOfItsCategoryOnly() throws Exception {
        unnamed.AllContentManager content = com.syvovex.qew.ui.download.DownloadTest.engineWithDevice();
        com.syvovex.qew.engine.media.Media cup = content.findMediaById("r2");
        // r2 and r3 are both requested, r2 first.
        com.syvovex.qew.engine.download.DownloadedFilesManager.getInstance().requestDownload(org.robolectric.RuntimeEnvironment.getApplication(), cup);
        com.syvovex.qew.engine.download.DownloadedFilesManager.getInstance().requestDownload(org.robolectric.RuntimeEnvironment.getApplication(), content.findMediaById("r3"));
        // Only r3's status is waited on, for up to 800 rounds of 50 ms (about 40 seconds) with the
        // main looper drained each round.
        for (int i = 0; i < 800 && content.findMediaById("r3").getStatus() != unnamed.MediaStatus.DOWNLOADED; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The device files River Cup (its final) under Sports; no download is a movie.
        Intent sports = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhoneContentScreen.class).putExtra("FilterChosen", FilterType.SPORTS.ordinal());
        // The filter goes in as an enum ordinal under "FilterChosen", the same key and form
        // PhoneFilterScreen hands back.
        ListView list = PhoneContentTest.open(sports, 1).findViewById(2131559039);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("River Cup", list.getAdapter().getItem(0));
        Intent movies = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhoneContentScreen.class).putExtra("FilterChosen", FilterType.MOVIES.ordinal());
        // The movies filter yields an empty adapter, since neither download is filed as a movie.
        assertEquals(0, ((ListView) PhoneContentTest.open(movies, 0).findViewById(2131559039)).getAdapter().getCount());
    }

    @Test
    public void pickedFilterComesBackAndBackKeepsTheCurrentOne() {
        PhoneContentScreen content = Robolectric.buildActivity(PhoneContentScreen.class).setup().get();
        Button filterButton = content.findViewById(R.id.r7f0d016c);
        // Before any result arrives, the button shows the plain label "Filter".
        assertEquals("Filter", filterButton.getText().toString());
        filterButton.performClick();

        ShadowActivity.IntentForResult request = shadowOf(content).getNextStartedActivityForResult();
        assertEquals(PhoneFilterScreen.class.getName(), request.intent.getComponent().getClassName());
        PhoneFilterScreen filters = Robolectric.buildActivity(PhoneFilterScreen.class, request.intent).setup().get();
        ListView rows = filters.findViewById(R.id.listFilters);
        // The filter screen lists four rows; the click below uses position 1 and id 1 on the
        // second child.
        assertEquals(4, rows.getCount());
        rows.performItemClick(rows.getChildAt(1), 1, 1); // "Movies"

        // Picking a row finishes the filter screen at once with code 2 and the MOVIES ordinal.
        assertTrue(filters.isFinishing());
        assertEquals(2, shadowOf(filters).getResultCode());
        Intent result = shadowOf(filters).getResultIntent();
        assertEquals(FilterType.MOVIES.ordinal(), result.getIntExtra("FilterChosen", -1));
        // The result is passed back by hand with the request's intent and the same code, since the
        // two activities are built separately. The button label then follows the picked filter.
        shadowOf(content).receiveResult(request.intent, 2, result);
        assertEquals("Movies", filterButton.getText().toString());

        // Back on the tablet filter list is no cancel: it returns the filter it was opened with.
        Intent sports = new Intent().putExtra("FilterChosen", FilterType.SPORTS.ordinal());
        ActivityController<FilterScreen> tablet = Robolectric.buildActivity(FilterScreen.class, sports).setup();
        // Back is sent as a key event. Instead of cancelling, FilterScreen sets code 2 and returns
        // the SPORTS ordinal it was opened with.
        tablet.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(tablet.get()).getResultCode());
        assertEquals(FilterType.SPORTS.ordinal(), shadowOf(tablet.get()).getResultIntent().getIntExtra("FilterChosen", -1));
    }
}
