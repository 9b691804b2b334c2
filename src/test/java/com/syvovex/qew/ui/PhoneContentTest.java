package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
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

/** Job 22: the phone's downloaded videos, as the scan of the download folder finds them. */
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

    @Test
    public void twoDownloadsAreListedAndAFileWithoutRecordIsNot() throws Exception {
        DownloadTest.download(false);
        // A video put into the download folder by hand: the app holds no record of it, so it is not listed.
        new File(StorageManager.getInstance().getTempDir(), "r2-tc.mp4").createNewFile();
        ListView list = open().findViewById(2131559039);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Kitchen Lab", list.getAdapter().getItem(0));
        assertEquals("The Night Garden", list.getAdapter().getItem(1));
    }
}
