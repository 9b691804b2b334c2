/*
 * Robolectric tests for HelpScreen and AnswerCenterScreen. clickRow lays out the list so its rows
 * exist as child views, clicks one, and returns the intent it started. Online, AnswerCenterScreen
 * starts a view intent for the FAQ page and finishes; the test serves stubs/data/web on port 8765
 * with LocalWebServer and fetches the page's address. Offline, it shows noNetworkText and starts
 * nothing.
 */
package com.syvovex.qew.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.syvovex.qew.R;
import com.syvovex.qew.host.LocalWebServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help hub's rows open their screens; the Answer Center opens the FAQ page, or says it is offline. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    private Intent clickRow(HelpScreen help, int position) {
        ListView list = help.getListView();
        list.measure(0, 0);
        // Measuring and laying out at 480 × 800 gives the ListView child views; without this,
        // getChildAt returns null.
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(help).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensTheScreenItNamesAndTheFaqPageLoadsFromThisMachine() throws Exception {
        HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
        assertEquals(NetworkAssistantScreen.class.getName(), clickRow(help, 1).getComponent().getClassName());
        assertEquals(LegalScreen.class.getName(), clickRow(help, 3).getComponent().getClassName());
        Intent answerCenter = clickRow(help, 0);
        assertEquals(AnswerCenterScreen.class.getName(), answerCenter.getComponent().getClassName());

        AnswerCenterScreen screen = Robolectric.buildActivity(AnswerCenterScreen.class, answerCenter).setup().get();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        LocalWebServer web = new LocalWebServer(new File("stubs/data/web"), 8765);
        try {
            // fetch's result is also the failure message, and it must start with the requested
            // address followed by status 200.
            assertTrue(LocalWebServer.fetch(page.getDataString()),
                    LocalWebServer.fetch(page.getDataString()).startsWith("http://127.0.0.1:8765/faq/ 200"));
        } finally {
            // The server is stopped in finally, so the port is freed even when the assertion
            // fails.
            web.stop();
        }
    }

    @Test
    public void offlineTheAnswerCenterShowsTheNoNetworkText() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AnswerCenterScreen screen = Robolectric.buildActivity(AnswerCenterScreen.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noNetworkText).getVisibility());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
