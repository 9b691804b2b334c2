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
 * Job 23: Refresh Now (as the pull-down refresh) loads the live programs' channel listing, and the
 * filter list (with its extra Favorite row) hands the picked filter back.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProgramsTest {

    @Test
    public void refreshLoadsTheChannelsAndFavoriteFilterComesBack() {
        EngineStart.start();
        LiveProgramsScreen screen = Robolectric.buildActivity(LiveProgramsScreen.class).setup().get();
        Button refresh = screen.findViewById(R.id.button3);
        assertEquals("Refresh Now", refresh.getText().toString());
        refresh.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> channels = new ArrayList<>();
        for (MediaItemInfo channel : ContentListTask.getInstance(LiveProgramsManager.class).channels) {
            channels.add(channel.path + " " + channel.url);
        }
        assertEquals(List.of("1 WINS", "2 KCBS"), channels);

        Button filter = screen.findViewById(R.id.button_all_content_third_tab);
        filter.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        LiveProgramFilterScreen filters = Robolectric.buildActivity(LiveProgramFilterScreen.class, request.intent).setup().get();
        ListView rows = filters.findViewById(R.id.listFilters);
        assertEquals(5, rows.getCount());
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        shadowOf(screen).receiveResult(request.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        assertEquals("Favorite", filter.getText().toString());
    }
}
