package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.syvovex.qew.ui.download.DownloadTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.StorageManager;

/** The phone's downloaded videos, as the scan of the download folder finds them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContentTest {

    /** Opens the downloads list (all filters) and lets its scan of the download folder finish. */
    private static PhoneContentScreen open() throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), PhoneContentScreen.class).putExtra("FilterChosen", 0), 2);
    }

    /** Opens the downloads list with the intent and waits for the scan to list the number of titles. */
    static PhoneContentScreen open(Intent intent, int titles) throws InterruptedException {
        PhoneContentScreen screen = Robolectric.buildActivity(PhoneContentScreen.class, intent).setup().get();
        android.widget.ListView list = screen.findViewById(2131559039);
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getCount() < titles); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return screen;
    }

    @Test
    public void theDownloadListGoingOfflineOpensTheDownloadsListed() throws Exception {
        DownloadTest.download(false);
        DownloadListScreen downloads = Robolectric.buildActivity(DownloadListScreen.class).setup().get();
        // The phone loses the network: the download list hands over to the downloaded videos, in offline mode.
        new unnamed.DownloadListNetworkListener(downloads).onFailure();
        Intent started = shadowOf(downloads).getNextStartedActivity();
        ListView list = open(started, 2).findViewById(2131559039);
        assertEquals(2, list.getAdapter().getCount());
    }

    private static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> found = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            found.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void twoDownloadsAreListedWithTheirExpiryAndAFileWithoutRecordIsNot() throws Exception {
        File file = DownloadTest.download(false)[1].getContent().getFile();
        // The app's external folder, as on a phone: .../Android/data/<package>/files, once.
        assertTrue(file.getPath(), file.getPath().contains("/Android/data/com.syvovex.qew/files/QewVideos/")
                && !file.getPath().contains("com.syvovex.qew/Android"));
        // A video put into the download folder by hand: the app holds no record of it, so it is not listed.
        new File(StorageManager.getInstance().getTempDir(), "r2.mp4").createNewFile();
        ListView list = open().findViewById(2131559039);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Kitchen Lab", list.getAdapter().getItem(0));
        assertEquals("The Night Garden", list.getAdapter().getItem(1));
        // The data's 30 days from the copy: the row shows the day it expires.
        java.util.Calendar ends = java.util.Calendar.getInstance();
        ends.setTimeInMillis(file.lastModified() + java.util.concurrent.TimeUnit.DAYS.toMillis(30));
        assertEquals("Expires " + (ends.get(java.util.Calendar.MONTH) + 1) + "/" + ends.get(java.util.Calendar.DAY_OF_MONTH),
                texts(list.getAdapter().getView(0, null, list)).stream().filter(t -> t.startsWith("Expires")).findFirst().orElse(null));
    }
}
