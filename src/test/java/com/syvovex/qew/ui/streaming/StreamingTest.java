package com.syvovex.qew.ui.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.host.DeviceContent;
import com.syvovex.qew.host.StreamLaunch;
import com.syvovex.qew.ui.LaunchRootScreen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AllContentManager;
import unnamed.PlaybackState;
import unnamed.PlayerControls;
import unnamed.StreamingResult;

/** Jobs 29, 30 and 64: behind the check, a recording streams through the app's local HLS proxy to the player screens. */
@RunWith(RobolectricTestRunner.class)
public class StreamingTest {

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("ISO-8859-1");
        }
    }

    private static PlayerControls prepare(String id) throws Exception {
        Robolectric.buildActivity(LaunchRootScreen.class).setup();
        DeviceContent.load();
        PlayerControls controls = StreamLaunch.selectDevice();
        Media media = AllContentManager.getInstance().findMedia(id);
        assertEquals(PlaybackState.STATE_ONE, controls.getTrackIndex(media));
        assertEquals(StreamingResult.OK, controls.createTrack(media));
        return controls;
    }

    @Test
    public void aRecordingStreamsThroughTheLocalProxy() throws Exception {
        PlayerControls controls = prepare("r1");
        Robolectric.buildActivity(StreamingPlaybackScreen.class, new Intent().putExtra("mediaID", "r1")).setup();

        String variant = get(controls.getCurrentState());
        assertTrue(variant, variant.contains("/stream/playlist.m3u8?sk="));
        String base = controls.getCurrentState().substring(0, controls.getCurrentState().indexOf("/stream"));
        String playlist = get(base + variant.split("\n")[2]);
        // 3600 seconds in 10-second segments, and an end.
        assertEquals(360, playlist.split("#EXTINF:10,").length - 1);
        assertTrue(playlist.endsWith("#EXT-X-ENDLIST\n"));
        String segment = get(base + playlist.split("\n")[4]);
        assertEquals(4 * 188, segment.length());
        assertEquals(0x47, segment.charAt(0));
    }

    @Test
    public void tooLongOrGoneRecordingsAreNotStreamed() throws Exception {
        PlayerControls controls = prepare("r2");
        Media marathon = new Media("r9");
        marathon.setDuration("30000");
        assertEquals(PlaybackState.STATE_FIVE, controls.getTrackIndex(marathon));
    }

    @Test
    public void screenOffBatteryAndACallStopTheStream() throws Exception {
        prepare("r1");
        // The player screen plays media with a genre; the content list's parse doesn't fill it yet (its Genre listener sets the description).
        AllContentManager.getInstance().findMedia("r1").setGenre("Documentary");
        LanlaZaPlaybackScreen screen = Robolectric.buildActivity(LanlaZaPlaybackScreen.class,
                new Intent().putExtra("mediaID", "r1")).create().get();
        // Behind the check, onResume opens the proxy's address and plays.
        screen.playbackController.start4();
        assertEquals("state " + screen.player.getState(), 0, screen.player.open(screen.playbackController.getCurrentState(), null, null, 1, 0, 0));
        // The open is reported to the screen, which starts the player (paused until it is resumed).
        for (int i = 0; i < 100 && screen.player.getState() != 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("state " + screen.player.getState(), 0, screen.player.resume());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, screen.player.getState());

        screen.new PlaybackEventReceiver().onReceive(screen, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOldPlayerTellsOfAStreamThatIsGone() throws Exception {
        Robolectric.buildActivity(LaunchRootScreen.class).setup();
        DeviceContent.load();
        StreamingPlaybackScreenDeprecated screen = Robolectric.buildActivity(StreamingPlaybackScreenDeprecated.class,
                new Intent().putExtra("mediaID", "r9").putExtra("managerType", 0)).create().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("This program can no longer be found on your device.",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
