package com.syvovex.qew.application;

import static org.junit.Assert.assertEquals;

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
    public void tabsStartTheirScreens() {
        Launch home = Robolectric.buildActivity(Launch.class).setup().get();
        assertEquals(new TreeSet<>(java.util.List.of("dvrplaylist", "nomad", "yourphone")), new TreeSet<>(Launch.getTabActivities(home).keySet()));
        Stack<?> dvr = TabNavigationManager.getTabStack(Launch.getTabActivity(home, "dvrplaylist"));
        assertEquals(DvrPlaylistScreen.class.getName(), ((TabNavigationManager.TabEntry) dvr.peek()).intent.getComponent().getClassName());
        Stack<?> nomad = TabNavigationManager.getTabStack(Launch.getTabActivity(home, "nomad"));
        assertEquals(ContentListScreen.class.getName(), ((TabNavigationManager.TabEntry) nomad.peek()).intent.getComponent().getClassName());
    }
}
