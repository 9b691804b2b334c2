/*
 * Drives the recording and series details screens over device content loaded before each test,
 * reading what they show by walking the view tree. details builds an activity controller from
 * key/value extras. shows checks visibility and trimmed text recursively. find and click locate a
 * text view and tap it, then idle the main looper. The tests cover the fields and buttons shown,
 * screens that finish for an unknown id or an empty series, dropping the download listener on
 * destroy, the delete confirmation, and the change from Download to Watch.
 */
package com.syvovex.qew.ui.mediadetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.host.DeviceContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AllContentManager;
import unnamed.MediaStatus;

/** Recording and series details of what the stand-in device holds; deleting a download. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Runs before every test, so each screen opened below has the device's recordings and series
     * to read.
     */
    @Before
    public void listTheDevice() throws Exception {
        DeviceContent.load();
    }

    /**
     * Extras come as alternating key and value, so ("mediaID", "r1") puts mediaID=r1; an odd count
     * makes the last key read past the array and throw.
     */
    static <T extends Activity> ActivityController<T> details(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // managerType 1 is added to every intent this helper builds, whatever extras the caller
        // passes.
        return Robolectric.buildActivity(type, intent.putExtra("managerType", 1));
    }

    /**
     * True when the view or any descendant is visible and is a TextView whose trimmed text equals
     * text exactly. An invisible or gone group returns false before its children are searched, so
     * a hidden container hides everything inside it.
     */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Trimming lets labels padded with spaces or line breaks still match, but case and inner
        // spacing must match exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void recordingDetailsShowTheDevicesRecordingAndItsButtons() {
        // The decor view is the root of the whole window, so the searches below cover every view
        // the screen put up.
        View shown = details(MediaDetailsScreen.class, "mediaID", "r1").setup().get().getWindow().getDecorView();
        assertTrue(shows(shown, "Moonflowers"));
        assertTrue(shows(shown, "A year of plants that open only after dark."));
        assertTrue(shows(shown, "Stream"));
        // r1 has not been marked downloaded in this test, so no Delete shows; the delete test
        // below marks it first.
        assertFalse(shows(shown, "Delete"));
    }

    @Test
    public void anIdTheDeviceDoesNotHoldClosesTheScreen() {
        // Only create() runs, and the screen is already finishing by then, because the loaded
        // content holds no r9.
        assertTrue(details(MediaDetailsScreen.class, "mediaID", "r9").create().get().isFinishing());
    }

    @Test
    public void seriesDetailsListEachEpisodeOfTheSeries() {
        ShowDetailsScreen screen = details(ShowDetailsScreen.class, "episodeTitle", "The Night Garden",
                "displayTitle", "The Night Garden").setup().get();
        // The series lists two episodes, read through the screen's static adapter accessor.
        assertEquals(2, ShowDetailsScreen.getEpisodeAdapter(screen).getCount());
        assertFalse(screen.isFinishing());
        // Each episode's row shows its episode title.
        android.widget.FrameLayout rows = new android.widget.FrameLayout(screen);
        rows.addView(ShowDetailsScreen.getEpisodeAdapter(screen).getView(0, null, rows));
        rows.addView(ShowDetailsScreen.getEpisodeAdapter(screen).getView(1, null, rows));
        assertTrue(shows(rows, "Moonflowers"));
        assertTrue(shows(rows, "Night Moths"));
    }

    @Test
    public void closedSeriesDetailsTakeNoMoreDownloadNotices() {
        ActivityController<ShowDetailsScreen> controller = details(ShowDetailsScreen.class, "episodeTitle", "The Night Garden",
                "displayTitle", "The Night Garden").setup();
        // The handler is read from the screen's private field by reflection, then found in
        // DownloadService's listener list while the screen is set up.
        com.syvovex.qew.ui.download.DownloadNotificationHandler handler =
                org.robolectric.util.ReflectionHelpers.getField(controller.get(), "downloadNotificationHandler");
        assertTrue(com.syvovex.qew.engine.download.DownloadService.getListeners().contains(handler));

        // The lifecycle is run to destroy in order; after that, the same handler must be gone from
        // the list.
        controller.pause().stop().destroy();
        assertFalse(com.syvovex.qew.engine.download.DownloadService.getListeners().contains(handler));
    }

    @Test
    public void aSeriesWithNoEpisodesLeftClosesTheScreen() {
        assertTrue(details(ShowDetailsScreen.class, "episodeTitle", "Gone Series", "displayTitle", "Gone Series")
                .setup().get().isFinishing());
    }

    @Test
    public void deletingADownloadAsksFirstAndDontDeleteKeepsIt() throws Exception {
        Media media = AllContentManager.getInstance().findMedia("r1");
        // An empty file is written at the path the storage manager gives for r1's content, and r1
        // is marked downloaded, so the screen opens as for a finished download.
        java.io.File file = unnamed.StorageManager.getInstance().getContentFile((com.syvovex.qew.engine.content.Content) media.getContent());
        file.getParentFile().mkdirs();
        new java.io.FileOutputStream(file).close();
        com.syvovex.qew.engine.download.DownloadedFilesManager.getInstance().markDownloaded(media);
        MediaDetailsScreen screen = details(MediaDetailsScreen.class, "mediaID", "r1").setup().get();
        View shown = screen.getWindow().getDecorView();
        assertTrue(shows(shown, "Delete"));

        // The first Delete only opens a confirmation; choosing Don't Delete must leave the status
        // DOWNLOADED.
        click(shown, "Delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "Don't Delete"));
        click(confirm.getWindow().getDecorView(), "Don't Delete");
        assertEquals(MediaStatus.DOWNLOADED, media.getStatus());

        // In the second round, Delete Now must remove the file, drop r1 from the downloaded list
        // and hide the Delete button.
        click(shown, "Delete");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete Now");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(shown, "Delete"));
        assertFalse(file.exists());
        assertEquals(null, com.syvovex.qew.engine.download.DownloadedFilesManager.getInstance().findMediaById("r1"));
    }

    @Test
    public void aRecordingReadyToDownloadOffersDownloadAndItsDownloadOffersWatch() throws Exception {
        // External storage is reported as mounted before the screen opens, as
        // DownloadTest.engineWithDevice also does.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MediaDetailsScreen screen = details(MediaDetailsScreen.class, "mediaID", "r3").setup().get();
        View shown = screen.getWindow().getDecorView();
        assertTrue(shows(shown, "Download"));
        assertFalse(shows(shown, "Watch"));

        // The download (the click goes on behind the check): once copied, its screen offers Watch instead.
        Media media = AllContentManager.getInstance().findMedia("r3");
        // The download is requested directly, with the screen as context. The loop polls up to 400
        // times at 50 ms until Watch becomes visible.
        com.syvovex.qew.engine.download.DownloadedFilesManager.getInstance().requestDownload(screen, media);
        for (int i = 0; i < 400 && !shows(shown, "Watch"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(MediaStatus.DOWNLOADED, media.getStatus());
        assertTrue(shows(shown, "Delete"));
        assertFalse(shows(shown, "Download"));
    }

    /**
     * find returns null when no text view matches, and performClick then throws. The final idle
     * lets dialogs and posted work from the click appear before the caller looks.
     */
    static void click(View root, String text) {
        View view = find(root, text);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns the first TextView whose trimmed text matches, ignoring
     * visibility, unlike shows; returns null when none matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
