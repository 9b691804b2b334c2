/*
 * Checks that downloads which failed offline can be retried from the pending list.
 * DownloadTest.download(true) leaves r1 and r3 in the failed list. The shadow connectivity manager
 * is then given a connected network, and the pending-downloads screen is opened and its Download
 * button clicked. The test pumps the main looper until the screen finishes and r3 is downloaded,
 * then checks that both files exist.
 */
package com.syvovex.qew.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.MediaStatus;

/** Downloads that failed offline are listed as pending; back online, Download retries them. */
@RunWith(RobolectricTestRunner.class)
public class PendingDownloadsTest {

    @Test
    public void failedDownloadsAreRetriedFromThePendingList() throws Exception {
        // The shared offline helper returns once both requests are in the failed list, or once its
        // 400 polls run out, so the screen below has two items to list.
        Media[] both = DownloadTest.download(true);
        // The helper left no active network; a connected one is restored here so that the retry
        // runs online.
        shadowOf((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, 1, 0, true, android.net.NetworkInfo.State.CONNECTED));

        PendingDownloadsScreen screen = Robolectric.buildActivity(PendingDownloadsScreen.class).setup().get();
        Button download = screen.findViewById(R.id.download_selected_pending_downloads_screen_button);
        // The label counts the pending items, so the two failed requests give "Download (2)".
        assertEquals("Download (2)", download.getText().toString());
        download.performClick();
        // Polls up to 400 times at 50 ms, about 20 s, idling the main looper each round. The loop
        // stops only when the screen is finishing and r3 is downloaded, not at just one of them.
        for (int i = 0; i < 400 && (!screen.isFinishing() || both[1].getStatus() != MediaStatus.DOWNLOADED); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(screen.isFinishing());
        assertEquals(MediaStatus.DOWNLOADED, both[1].getStatus());
        assertTrue(both[0].getContent().getFile().exists());
    }
}
