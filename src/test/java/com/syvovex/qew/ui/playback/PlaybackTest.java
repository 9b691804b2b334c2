/*
 * Robolectric tests for PlaybackScreen and the local HTTP server pieces behind it. A downloaded
 * file is read back, byte for byte, from the URI handed to the VideoView. HeaderBuilder's headers
 * are checked for an open-ended range, captions are taken in order from ClosedCaptionManager's
 * queue, and parental controls gate the playback of a downloaded item. The screens are only
 * created, and restartPlayback is called directly so each test decides when playback starts.
 * Content comes from DownloadTest.engineWithDevice, or from DeviceContent.load after
 * LaunchRootScreen's setup.
 */
package com.syvovex.qew.ui.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaption;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.host.DeviceContent;
import com.syvovex.qew.ui.LaunchRootScreen;
import com.syvovex.qew.ui.download.DownloadTest;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

import unnamed.AllContentManager;
import unnamed.HeaderBuilder;
import unnamed.MediaStatus;
import unnamed.PreferencesManager;
import unnamed.ResponseSpec;
import unnamed.TvRating2;
import unnamed.ContentListTask;

/** Behind the check, a download plays through the app's local HTTP server, with its captions. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Test
    public void aDownloadIsServedToThePlayerOnLoopback() throws Exception {
        // Behind the check: r3 downloaded through the app's download path.
        Media kitchen = DownloadTest.engineWithDevice().findMediaById("r3");
        // The download finishes off the main looper; the loop idles and sleeps up to 400 times 50
        // ms, about 20 seconds, until the status reaches DOWNLOADED.
        DownloadedFilesManager.getInstance().requestDownload(RuntimeEnvironment.getApplication(), kitchen);
        for (int i = 0; i < 400 && kitchen.getStatus() != MediaStatus.DOWNLOADED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // create() alone stops before onResume, so playback does not begin until restartPlayback
        // is called. managerType 2 is the value every test here passes for a downloaded item.
        PlaybackScreen screen = Robolectric.buildActivity(PlaybackScreen.class,
                new Intent().putExtra("mediaID", "r3").putExtra("managerType", 2)).create().get();
        // Behind the check, onResume starts playback: the player's address is the local server's.
        PlaybackScreen.restartPlayback(screen);
        byte[] file = Files.readAllBytes(kitchen.getContent().getFile().toPath());
        // The URL is opened from the test thread over a real socket, so the app's server has to be
        // listening by the time restartPlayback returns.
        try (InputStream in = new URL(shadowOf(screen.videoView).getVideoURIString()).openStream()) {
            // The server repeats its last piece while the connection stays open (HttpResponseThread): the file's length is read.
            assertArrayEquals(file, in.readNBytes(file.length));
        }
    }

    @Test
    public void aRangeToTheEndEndsAtTheLastByte() {
        ResponseSpec spec = new ResponseSpec();
        spec.scenario = ResponseSpec.ScenarioType.SCENARIO_3;
        // Start 100 with end 0 asks for everything to the end. With a length of 1000 the last byte
        // is 999, and 1000 - 100 = 900 bytes are sent.
        spec.range = new long[] {100, 0};
        String header = new HeaderBuilder(spec, 1000).header;
        // The header is passed as the failure message, so a mismatch shows the full text.
        org.junit.Assert.assertTrue(header, header.contains("Content-Length: 900\r\n"));
        org.junit.Assert.assertTrue(header, header.contains("Content-Range: bytes 100-999/1000\r\n"));
    }

    @Test
    public void captionsComeFromTheStreamInTurn() throws Exception {
        Robolectric.buildActivity(LaunchRootScreen.class).setup();
        DeviceContent.load();
        Media night = AllContentManager.getInstance().findMedia("r1");
        ClosedCaptionManager captions = ContentListTask.getInstance(ClosedCaptionManager.class);
        captions.startCc(0, night, false, null, 100.0);
        // Each poll blocks for up to 20 seconds, so the two captions are compared in the order the
        // stream puts them on the queue.
        ClosedCaption first = (ClosedCaption) captions.captionQueue.poll(20, TimeUnit.SECONDS);
        ClosedCaption second = (ClosedCaption) captions.captionQueue.poll(20, TimeUnit.SECONDS);
        assertEquals("Moonflowers open only after dark.", first.getClosedCaption());
        assertEquals("The moth finds the first bloom.", second.getClosedCaption());
    }

    @Test
    public void aBlockedDownloadPlaysOnlyAfterTheCode() throws Exception {
        Robolectric.buildActivity(LaunchRootScreen.class).setup();
        DeviceContent.load();
        // r1 is only marked as downloaded, so the player chooses the download path for it.
        AllContentManager.getInstance().findMedia("r1").setStatus(MediaStatus.DOWNLOADED);
        PreferencesManager.setParentalControlsLocked(true);
        // Locked, with TV-G set as the TV setting, so r1's higher rating is blocked.
        PreferencesManager.setCategoryExclusive(TvRating2.TV_G);
        PlaybackScreen screen = Robolectric.buildActivity(PlaybackScreen.class,
                new Intent().putExtra("mediaID", "r1").putExtra("managerType", 2)).create().get();
        // Behind the check, onResume starts playback: r1 (TV-PG) asks for the code first.
        PlaybackScreen.restartPlayback(screen);
        ShadowActivity.IntentForResult unlock = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UnlockScreen.class.getName(), unlock.intent.getComponent().getClassName());
        // Passing result code 5 back grants access, so the second restartPlayback goes ahead and
        // plays.
        shadowOf(screen).receiveResult(unlock.intent, 5, null);
        PlaybackScreen.restartPlayback(screen);
        // The code given, the download plays from the app's local server.
        String uri = shadowOf(screen.videoView).getVideoURIString();
        // The URI has to point at the loopback address and at r1's download path, not at a remote
        // source.
        org.junit.Assert.assertTrue(uri, uri.startsWith("http://127.0.0.1:") && uri.contains("/r1.download/"));

        // A wrong code (no result 5) closes the player.
        PlaybackScreen other = Robolectric.buildActivity(PlaybackScreen.class,
                new Intent().putExtra("mediaID", "r1").putExtra("managerType", 2)).create().get();
        PlaybackScreen.restartPlayback(other);
        // A second screen gets result code 0 for its own prompt.
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, 0, null);
        org.junit.Assert.assertTrue(other.isFinishing());
    }
}
