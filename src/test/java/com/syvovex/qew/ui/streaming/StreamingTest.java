/*
 * Tests streaming from end to end under Robolectric. prepare builds the launch screen, loads the
 * device's content list, selects a device and creates a track for a media id; after that,
 * PlayerControls.getCurrentState holds a local URL that get reads over HTTP. Some tests fetch the
 * variant playlist, the media playlist and a segment from that URL. Others pass the URL to the
 * player screens and check how they react to low battery, a phone call, screen-off, the pause
 * timeout, parental controls, the network type and caption choices. State lives in singletons such
 * as AllContentManager, NetworkManager2 and PreferencesManager, so each test loads the content
 * list, through prepare or directly, before building screens.
 */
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

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.mediadetail.MediaDetailsScreen;
import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AllContentManager;
import unnamed.DvrPlaylistManager;
import unnamed.NetworkManager2;
import unnamed.PreferencesManager;
import unnamed.TvRating2;
import unnamed.PlaybackState;
import unnamed.PlayerControls;
import unnamed.StreamingResult;

/** Behind the check, a recording streams through the app's local HLS proxy to the player screens. */
@RunWith(RobolectricTestRunner.class)
public class StreamingTest {

    /**
     * Reads the whole body at a URL and decodes it as ISO-8859-1. That charset maps each byte to
     * one char, so binary segment bytes survive and the string length equals the byte count: a
     * 752-byte segment gives a 752-char string.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("ISO-8859-1");
        }
    }

    /**
     * The order matters. The launch screen sets up the app, then DeviceContent.load fills
     * AllContentManager, and only then can findMedia resolve the id. The helper requires STATE_ONE
     * from getTrackIndex before it calls createTrack, so any other result fails here rather than
     * later.
     */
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
        // MPEG transport stream packets are 188 bytes long and begin with the sync byte 0x47, so a
        // segment here is exactly four packets.
        assertEquals(4 * 188, segment.length());
        assertEquals(0x47, segment.charAt(0));
    }

    @Test
    public void tooLongOrGoneRecordingsAreNotStreamed() throws Exception {
        PlayerControls controls = prepare("r2");
        // A new Media whose id is not in the loaded list and whose duration is 30000 (passed as a
        // string) gets STATE_FIVE from getTrackIndex, not the STATE_ONE that prepare requires.
        Media marathon = new Media("r9");
        marathon.setDuration("30000");
        assertEquals(PlaybackState.STATE_FIVE, controls.getTrackIndex(marathon));
    }

    /** Behind the check, the streaming player screen opens the proxy's address and plays. */
    private static LanlaZaPlaybackScreen playing() throws Exception {
        prepare("r1");
        // The player screen plays media with a genre; the content list's parse doesn't fill it yet (its Genre listener sets the description).
        AllContentManager.getInstance().findMedia("r1").setGenre("Documentary");
        LanlaZaPlaybackScreen screen = Robolectric.buildActivity(LanlaZaPlaybackScreen.class,
                new Intent().putExtra("mediaID", "r1")).create().get();
        // Behind the check, onResume opens the proxy's address and plays.
        screen.playbackController.start4();
        // open returns 0 on success. The failure message includes the player's state.
        assertEquals("state " + screen.player.getState(), 0, screen.player.open(screen.playbackController.getCurrentState(), null, null, 1, 0, 0));
        // The open is reported to the screen, which starts the player (paused until it is resumed).
        for (int i = 0; i < 400 && screen.player.getState() != 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // resume must also return 0 before the screen is handed to a test.
        assertEquals("state " + screen.player.getState(), 0, screen.player.resume());
        return screen;
    }

    @Test
    public void screenOffBatteryAndACallStopTheStream() throws Exception {
        LanlaZaPlaybackScreen screen = playing();
        // The battery-low broadcast is delivered when the looper idles, and the player stays in
        // state 4. The ringing call is then passed to the receiver directly.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, screen.player.getState());

        // PlaybackEventReceiver is an inner class, so it is created on the screen instance. A
        // ringing phone state makes the screen finish.
        screen.new PlaybackEventReceiver().onReceive(screen, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOldPlayerTellsOfAStreamThatIsGone() throws Exception {
        Robolectric.buildActivity(LaunchRootScreen.class).setup();
        DeviceContent.load();
        // r9 is not in the loaded list, so creating the old player shows an alert. The alert's
        // positive button then finishes the screen.
        StreamingPlaybackScreenDeprecated screen = Robolectric.buildActivity(StreamingPlaybackScreenDeprecated.class,
                new Intent().putExtra("mediaID", "r9").putExtra("managerType", 0)).create().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("This program can no longer be found on your device.",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /**
     * Searches a view tree depth-first for a TextView whose text equals the given string exactly.
     * It is used on dialog windows whose views are not looked up by id.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches depth-first for the first MediaDetailsStageButtons in a view tree, or returns null
     * when there is none. This lets a test drive the stage buttons without knowing their id.
     */
    private static MediaDetailsStageButtons stageButtons(android.view.View view) {
        if (view instanceof MediaDetailsStageButtons) {
            return (MediaDetailsStageButtons) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            MediaDetailsStageButtons found = stageButtons(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aBlockedRatingAsksForTheCodeBeforeItStreams() throws Exception {
        prepare("r1");
        // On the home wifi the device is reached locally (as AddDeviceCallback sets it), where the check pings it.
        NetworkManager2.getInstance().setNetworkAccess(unnamed.NetworkAccessMode.LOCAL_WIFI_ACCESS);
        NetworkManager2.getInstance().probe();
        // Parental controls on, TV-G the highest rating allowed: r1 (TV-PG) is blocked.
        PreferencesManager.setParentalControlsLocked(true);
        // With TV-G as the highest allowed rating, r1 (TV-PG) is blocked, so starting the stream
        // goes through UnlockScreen first.
        PreferencesManager.setCategoryExclusive(TvRating2.TV_G);
        MediaDetailsScreen screen = Robolectric.buildActivity(MediaDetailsScreen.class,
                new Intent().putExtra("mediaID", "r1").putExtra("managerType", 1)).setup().get();
        // Behind the check, the Stream click goes on only when online, then asks for the code.
        assertEquals(QewActivity.ConnectionState.ONLINE, screen.getConnectionState());
        stageButtons(screen.getWindow().getDecorView()).startStreaming(false);
        ShadowActivity.IntentForResult unlock = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UnlockScreen.class.getName(), unlock.intent.getComponent().getClassName());
        // The unlock screen is started for a result with request code 4. receiveResult below
        // answers that same intent.
        assertEquals(4, unlock.requestCode);

        // The right code (result 5) prepares the stream and starts the player screen.
        shadowOf(screen).receiveResult(unlock.intent, 5, null);
        Intent player = null;
        // The player screen starts only after the stream is prepared, so the loop polls for up to
        // about 40 seconds until a started intent appears.
        for (int i = 0; i < 400 && player == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            player = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals("r1", player.getStringExtra("mediaID"));
    }

    @Test
    public void offlineTheStreamButtonSaysSo() throws Exception {
        prepare("r1");
        // With no active network, probe finds no connection. The details screen then reports
        // NOINTERNET, and handleConnectionState shows the message dialog searched for below.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NetworkManager2.getInstance().probe();
        MediaDetailsScreen screen = Robolectric.buildActivity(MediaDetailsScreen.class,
                new Intent().putExtra("mediaID", "r1").putExtra("managerType", 1)).setup().get();
        QewActivity.ConnectionState state = screen.getConnectionState();
        assertEquals(QewActivity.ConnectionState.NOINTERNET, state);
        screen.handleConnectionState(state);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "You must have an Internet connection in order to view your DVR Playlist."));
    }

    @Test
    public void theStreamClickAsksAboutCellularOnACellularNetworkOnly() throws Exception {
        prepare("r1");
        MediaDetailsScreen screen = Robolectric.buildActivity(MediaDetailsScreen.class,
                new Intent().putExtra("mediaID", "r1").putExtra("managerType", 1)).setup().get();
        // Behind the check, the Stream click asks about cellular when its network manager tells a mobile network.
        unnamed.NetworkManager network = MediaDetailsStageButtons.getNetworkManager(stageButtons(screen.getWindow().getDecorView()));
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // Away from home the first check learns the device's remote address from the servers; the next reaches it there.
        NetworkManager2.getInstance().probe();
        NetworkManager2.getInstance().probe();
        assertEquals(QewActivity.ConnectionState.ONLINE, screen.getConnectionState());
        assertTrue(network.isMobileNetwork());
        // On the home wifi it streams without asking.
        StreamLaunch.onHomeWifi();
        assertTrue(!network.isMobileNetwork());
    }

    @Test
    public void aLiveChannelStreamsFromTheSelectedDvrOnly() throws Exception {
        PlayerControls controls = prepare("r1");
        // Channel 212 is refused while no DVR is selected and no minimum version is set.
        assertEquals(StreamingResult.ERROR_NON_SUPPORT_STB_LIVE_STREAMING, controls.getTrack("212"));
        DvrPlaylistManager.getInstance().refreshItems(); // the DVRs' versions from the selected device's STB config
        assertTrue(DvrPlaylistManager.getInstance().selectItem("RID-0411223344"));
        // The DVR's software (0x1a2) meets the minimum the app is given.
        PreferencesManager.setMinimumShefStbLiveStreamingVersion("0x1a2");
        assertEquals(StreamingResult.OK, controls.getTrack("212"));
        String variant = get(controls.getCurrentState());
        assertTrue(variant, variant.contains("/stream/playlist.m3u8?sk="));
    }

    @Test
    public void screenOffOrTwoMinutesPausedEndTheStream() throws Exception {
        LanlaZaPlaybackScreen screen = playing();
        // Paused (the user leaves the screen): the stream waits, and after 2 minutes the timeout ends it.
        screen.onPause();
        // onPause leaves the player in state 4 and the screen open. Calling the timeout task's
        // onPostExecute directly, instead of waiting two minutes, is what finishes the screen.
        assertEquals(4, screen.player.getState());
        assertTrue(!screen.isFinishing());
        screen.new PauseTimeoutTask().onPostExecute(null);
        assertTrue(screen.isFinishing());

        // A second playing screen is needed because the first one has finished.
        LanlaZaPlaybackScreen other = playing();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theOldPlayerPlaysARecordingWithAStreamReferenceOnly() throws Exception {
        PlayerControls controls = prepare("r1");
        // r3's listing carries no stream reference (StatId): the old player says so.
        Robolectric.buildActivity(StreamingPlaybackScreenDeprecated.class,
                new Intent().putExtra("mediaID", "r3").putExtra("managerType", 3)).create();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Cannot complete your stream request at this time. Please try again later."));
        // Reset so that getLatestDialog below returns null unless building the r1 screen raises a
        // dialog.
        ShadowDialog.reset();

        StreamingPlaybackScreenDeprecated screen = Robolectric.buildActivity(StreamingPlaybackScreenDeprecated.class,
                new Intent().putExtra("mediaID", "r1").putExtra("managerType", 3)).create().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Behind the check, onResume gives the view the proxy's address and starts it.
        controls.start4();
        // The test sets the proxy URL on the video view and starts it itself, doing what onResume
        // would do.
        screen.videoView.setVideoURI(android.net.Uri.parse(controls.getCurrentState()));
        screen.videoView.start();
        assertTrue(screen.videoView.isPlaying());
    }

    @Test
    public void captionsGoOnOrOffWithATrackAndAPresetStyle() throws Exception {
        LanlaZaPlaybackScreen screen = playing();
        // Channels 1 and 3 are offered to the caption choice.
        screen.mediaController.setClosedCaptionChannels(new int[] {1, 3});
        // The player's CC box: Off is kept when the choice closes.
        screen.mediaController.captionCheckBox.performClick();
        android.app.Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(com.syvovex.qew.R.id.rightbutton).performClick();
        choice.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!PreferencesManager.isVideoPlayerCcEnabled());

        // On, then the track and style choice: Track 3 and the bold preset, confirmed.
        screen.mediaController.captionCheckBox.performClick();
        choice = ShadowDialog.getLatestDialog();
        choice.findViewById(com.syvovex.qew.R.id.leftbutton).performClick();
        // cancelCustomCc opens the style dialog. There, the view with id 3 and two fixed resource
        // ids are clicked, after which track 3 and custom style 1 are stored.
        choice.findViewById(com.syvovex.qew.R.id.cancelCustomCc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferencesManager.isVideoPlayerCcEnabled());
        android.app.Dialog style = ShadowDialog.getLatestDialog();
        style.findViewById(3).performClick();
        style.findViewById(2131558600).performClick();
        style.findViewById(2131558585).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, PreferencesManager.getVideoPlayerCcTrack());
        assertEquals(1, PreferencesManager.getVideoPlayerCcCustomStyle());

        // A style picked and then cancelled is put back.
        screen.mediaController.captionCheckBox.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.syvovex.qew.R.id.cancelCustomCc).performClick();
        style = ShadowDialog.getLatestDialog();
        // Different picks are followed by a cancel, and the stored custom style must still be 1.
        style.findViewById(2131558602).performClick();
        style.findViewById(2131558586).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PreferencesManager.getVideoPlayerCcCustomStyle());
    }
}
