package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.syvovex.qew.R;
import com.syvovex.qew.stub.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Properties;

import unnamed.AllContentManager;

/** The search field narrows the recordings list to the titles that hold the text. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Types the text and waits for the search task's result to reach the list. */
    private static List<Object> searchFor(AllContentScreen screen, String text) throws InterruptedException {
        List<Object> before = BrowseTest.rows(screen);
        ((EditText) screen.findViewById(R.id.list_filter)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        for (int i = 0; i < 120 && BrowseTest.rows(screen).equals(before); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return BrowseTest.rows(screen);
    }

    /** Types the text into the downloaded videos' search field and waits (800 ms debounce) for the list to change. */
    private static List<Object> searchDownloads(PhoneContentScreen screen, String text) throws InterruptedException {
        android.widget.ListView list = screen.findViewById(2131559039);
        List<Object> before = rows(list);
        ((EditText) screen.findViewById(2131558508)).setText(text);
        for (int i = 0; i < 100 && rows(list).equals(before); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return rows(list);
    }

    private static List<Object> rows(android.widget.ListView list) {
        List<Object> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void searchNarrowsTheDownloadedVideos() throws Exception {
        com.syvovex.qew.ui.download.DownloadTest.download(false);
        PhoneContentScreen screen = PhoneContentTest.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                PhoneContentScreen.class).putExtra("FilterChosen", 0), 2);

        // "flatbreads" is in Kitchen Lab's description only; a text no download holds lists none.
        assertEquals(List.of("Kitchen Lab"), searchDownloads(screen, "flatbreads"));
        assertEquals(List.of(), searchDownloads(screen, "qqq"));
    }

    @Test
    public void aTitleTypedWithCapitalsFindsItsSeries() throws Exception {
        // The series' one episode has a title of its own, so only the listed name holds the text.
        Properties data = (Properties) ReflectionHelpers.getField(StandInDevice.get(), "data");
        data.setProperty("recording.r4.title", "Fog Bound");
        try {
            AllContentScreen screen = BrowseTest.openRecordings();
            AllContentManager.getInstance().findMedia("r4").setTitle("Fog Bound"); // also when the list was loaded before
            assertEquals(List.of("Harbour Lights"), searchFor(screen, "Harbour"));
        } finally {
            data.setProperty("recording.r4.title", "Harbour Lights");
            AllContentManager.getInstance().findMedia("r4").setTitle("Harbour Lights");
        }
    }

    @Test
    public void searchTextNarrowsTheListAndAClearedFieldShowsAll() throws Exception {
        AllContentScreen screen = BrowseTest.openRecordings();

        assertEquals(List.of("River Cup"), searchFor(screen, "river"));

        // A mistyped search finds nothing; clearing the field brings every title back.
        assertEquals(List.of(), searchFor(screen, "rvier"));
        assertEquals(4, searchFor(screen, "").size());
    }
}
