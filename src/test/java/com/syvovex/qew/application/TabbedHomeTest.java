package com.syvovex.qew.application;

import static org.junit.Assert.assertEquals;

import com.syvovex.qew.host.DeviceContent;
import com.syvovex.qew.ui.ContentListScreen;
import com.syvovex.qew.ui.DvrPlaylistScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Stack;
import java.util.TreeSet;

import unnamed.TabNavigationManager;

/** Job 24: the tabbed home hosts the DVR playlist and GenieGO list screens in its tabs. */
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
        Stack<?> nomad = TabNavigationManager.getTabStack(Launch.getTabActivity(home, "nomad"));
        assertEquals(ContentListScreen.class.getName(), ((TabNavigationManager.TabEntry) nomad.peek()).intent.getComponent().getClassName());
        // The engine's discovery chose the device: the loading screen over the tabs waits for its content (state 0);
        // once the content list is loaded (again) and the device's filters are refreshed, the tabs show (state 2).
        assertEquals(0, Launch.getLoadingScreenFactory(home).state);
        unnamed.ContentListTask.getInstance(unnamed.AllContentManager.class).reset();
        for (int i = 0; i < 400 && Launch.getLoadingScreenFactory(home).state != 2; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, Launch.getLoadingScreenFactory(home).state);
    }
}
