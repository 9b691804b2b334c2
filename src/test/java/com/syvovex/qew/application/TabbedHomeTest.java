package com.syvovex.qew.application;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.syvovex.qew.host.DeviceContent;
import com.syvovex.qew.ui.ContentListScreen;
import com.syvovex.qew.ui.DvrPlaylistScreen;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Stack;
import java.util.TreeSet;

import unnamed.TabNavigationManager;

/** The tabbed home hosts the DVR playlist and GenieGO list screens in its tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabbedHomeTest {

    @Test
    public void tabsStartTheirScreens() throws Exception {
        DeviceContent.load();
        Launch home = Robolectric.buildActivity(Launch.class).setup().get();
        assertEquals(new TreeSet<>(java.util.List.of("dvrplaylist", "nomad", "yourphone")), new TreeSet<>(Launch.getTabActivities(home).keySet()));
        assertEquals(3, home.getTabHost().getTabWidget().getTabCount());
        Stack<?> dvr = TabNavigationManager.getTabStack(Launch.getTabActivity(home, "dvrplaylist"));
        TabNavigationManager.TabEntry entry = (TabNavigationManager.TabEntry) dvr.peek();
        assertEquals(DvrPlaylistScreen.class.getName(), entry.intent.getComponent().getClassName());
        // The DVR tab's screen runs inside the tab and lists the device's DVR's recording.
        DvrPlaylistScreen screen = (DvrPlaylistScreen) home.getLocalActivityManager().getActivity(entry.getActivityId());
        assertEquals("Harbour Lights", String.valueOf(DvrPlaylistScreen.getAdapter(screen).getItem(0)));
        android.view.View row = DvrPlaylistScreen.getAdapter(screen).getView(0, null, new android.widget.FrameLayout(screen));
        assertEquals("Harbour Lights", ((android.widget.TextView) row.findViewById(com.syvovex.qew.R.id.content_title)).getText().toString());
        // The "Empty" label is the list's empty view's, hidden while a row is listed.
        assertEquals(android.view.View.GONE, ((android.view.View) screen.findViewById(com.syvovex.qew.R.id.dvr_playlist_emptyText).getParent()).getVisibility());
        Stack<?> nomad = TabNavigationManager.getTabStack(Launch.getTabActivity(home, "nomad"));
        assertEquals(ContentListScreen.class.getName(), ((TabNavigationManager.TabEntry) nomad.peek()).intent.getComponent().getClassName());
        // The content list was loaded before the tabs opened: the loading screen over them goes on at once
        // (the device's filters are refreshed, then auto download is checked) and the tabs show (state 2).
        for (int i = 0; i < 400 && Launch.getLoadingScreenFactory(home).state != 2; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, Launch.getLoadingScreenFactory(home).state);
    }

    @Test
    public void theShownScreenStartedAgainTakesTheNewExtras() throws Exception {
        DeviceContent.load();
        Launch home = Robolectric.buildActivity(Launch.class).setup().get();
        Stack<?> nomad = TabNavigationManager.getTabStack(Launch.getTabActivity(home, "nomad"));
        QewActivity list = (QewActivity) home.getLocalActivityManager().getActivity(((TabNavigationManager.TabEntry) nomad.peek()).getActivityId());
        list.startActivity(new Intent(list, ShowDetailsScreen.class).putExtra("managerType", 1).putExtra("episodeTitle", "The Night Garden"));
        ShowDetailsScreen series = (ShowDetailsScreen) home.getLocalActivityManager().getActivity(((TabNavigationManager.TabEntry) nomad.peek()).getActivityId());
        assertEquals(2, ShowDetailsScreen.getEpisodeAdapter(series).getCount());
        // The same screen in the same tab, for a series with one episode.
        series.startActivity(new Intent(series, ShowDetailsScreen.class).putExtra("managerType", 1).putExtra("episodeTitle", "Kitchen Lab"));
        assertEquals(1, ShowDetailsScreen.getEpisodeAdapter(series).getCount());
    }
}
