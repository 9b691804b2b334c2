/*
 * Drives the live programs screen through one Robolectric test. After the engine is started, the
 * screen is opened with filter 0, the refresh button is clicked and the main looper is idled so
 * the loaded result reaches the screen. The test reads the channels held by the
 * LiveProgramsManager instance from ContentListTask and compares their keys with the screen
 * adapter's non-empty rows. It then taps a row to check the channel extra the player receives.
 * Last, it runs the filter chooser from the recorded request and feeds the chooser's result back
 * to the screen.
 */
package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.ui.liveprograms.LiveProgramFilterScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentListTask;
import unnamed.LiveProgramsManager;
import unnamed.MediaItemInfo;

/**
 * Refresh Now (as the pull-down refresh) loads the live programs' channel listing, which the
 * screen lists, and the filter list (with its extra Favorite row) hands the picked filter back.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProgramsTest {

    @Test
    public void refreshLoadsTheChannelsAndFavoriteFilterComesBack() {
        // Runs before the activity is built, so the screen's setup and the refresh work against a
        // started engine.
        EngineStart.start();
        android.content.Intent all = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), LiveProgramsScreen.class).putExtra("FilterChosen", 0);
        LiveProgramsScreen screen = Robolectric.buildActivity(LiveProgramsScreen.class, all).setup().get();
        Button refresh = screen.findViewById(R.id.button3);
        assertEquals("Refresh Now", refresh.getText().toString());
        refresh.performClick();
        // Idling runs the posted work, so the channel list is filled before it is read below;
        // without it the list could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> channels = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (MediaItemInfo channel : ContentListTask.getInstance(LiveProgramsManager.class).channels) {
            // Each channel is recorded as its path and url joined by a space, for example "1
            // WINS", while its description is kept as the key the screen shows.
            channels.add(channel.path + " " + channel.url);
            keys.add(channel.description);
        }
        assertEquals(List.of("1 WINS", "2 KCBS"), channels);
        // The screen lists the loaded channels (by their keys, after its placeholder row), not the recordings.
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < screen.contentAdapter.getCount(); i++) {
            // Empty rows are skipped, which drops the placeholder row, so only the channel keys
            // remain for the comparison.
            if (!screen.contentAdapter.getItem(i).toString().isEmpty()) {
                listed.add(screen.contentAdapter.getItem(i).toString());
            }
        }
        assertEquals(keys, listed);
        // A tap on a channel's row starts the player on that channel's id.
        screen.contentAdapter.getView(1, null, new android.widget.FrameLayout(screen)).performClick();
        // Row 1 is the first channel after the placeholder, so the next started activity should
        // carry that channel's id.
        assertEquals("238", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra("StreamingPlaybackScreen.EXTRA_CHANNEL_ID"));

        Button filter = screen.findViewById(R.id.button_all_content_third_tab);
        filter.performClick();
        // The filter click starts the chooser for a result, and the recorded intent is reused to
        // build the chooser activity.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        LiveProgramFilterScreen filters = Robolectric.buildActivity(LiveProgramFilterScreen.class, request.intent).setup().get();
        ListView rows = filters.findViewById(R.id.listFilters);
        assertEquals(5, rows.getCount());
        // Index 4 is the fifth and last row, the Favorite one; the child view, position and id all
        // use 4.
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        // Robolectric does not pass results between activities by itself, so the chooser's result
        // code and intent are handed back by hand.
        shadowOf(screen).receiveResult(request.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        assertEquals("Favorite", filter.getText().toString());
    }
}
