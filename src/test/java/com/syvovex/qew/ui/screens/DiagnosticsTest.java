/*
 * Robolectric tests for SystemInfoScreenCustom, NetworkAssistantScreen and
 * FileHelper.listNewestFiles. Where a test expects device data, it calls StandInDeviceFound.find()
 * first, and settle alternates real sleeps with main-looper idles so that background work and the
 * UI updates it posts both complete. The error-report test runs LocalWebServer.receiveUploads on
 * port 2121 into a temporary folder and checks the zip that arrives. It then checks that the
 * report button stays disabled, also on a new screen instance. The offline cases clear the active
 * network info through the ConnectivityManager shadow.
 */
package com.syvovex.qew.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.StandInDeviceFound;
import com.syvovex.qew.host.LocalWebServer;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;


/** System info shows the stand-in device, an error report is archived and uploaded to this machine, the network assistant pings the servers and the device. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {


    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Integer division gives the round count: 3000 gives 30 rounds of 100 ms, and anything under
     * 100 gives none.
     */
    private static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void systemInfoShowsTheDeviceAndTheErrorReportIsUploadedOnceInFiveMinutes() throws Exception {
        StandInDeviceFound.find();
        // the phone's shared storage has room for the log folder
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 10000000, 5000000, 5000000);
        File uploads = java.nio.file.Files.createTempDirectory("uploads").toFile();
        // The socket is closed in finally, so the port is freed even when an assertion fails.
        ServerSocket server = LocalWebServer.receiveUploads(uploads, 2121);
        try {
            SystemInfoScreenCustom info = Robolectric.buildActivity(SystemInfoScreenCustom.class).setup().get();
            settle(3000);
            assertEquals("3.1.0", text(info, R.id.station_firmware));
            assertEquals("00:11:22:33:44:55", text(info, R.id.station_id));
            assertTrue(info.findViewById(R.id.errror_reporting_button).isEnabled());
            info.findViewById(R.id.errror_reporting_button).performClick();
            // The left button of the confirmation dialog is the one that starts preparing and
            // uploading the report.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnLeft).performClick();
            settle(5000);
            // Exactly one file, ending in .zip, must arrive; the folder listing is the failure
            // message.
            assertTrue(java.util.Arrays.toString(uploads.list()), uploads.list().length == 1 && uploads.list()[0].endsWith(".zip"));
            // the report names the log the device made, and the wait dialog gave way to the result
            java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new File(uploads, uploads.list()[0]));
            assertTrue(new String(zip.getInputStream(zip.getEntry("DongleLogName.txt")).readAllBytes()).startsWith("GG01STANDIN001-"));
            android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals("The error report was sent.", ((TextView) result.findViewById(R.id.progress_txt)).getText().toString());
            ((android.app.AlertDialog) result).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(result.isShowing());
            // After the upload the button stays disabled, and a fresh screen reads the same, so
            // the limit is kept outside the view.
            assertFalse(info.findViewById(R.id.errror_reporting_button).isEnabled());
            SystemInfoScreenCustom again = Robolectric.buildActivity(SystemInfoScreenCustom.class).setup().get();
            assertFalse(again.findViewById(R.id.errror_reporting_button).isEnabled());
        } finally {
            server.close();
        }
    }

    @Test
    public void preparingAReportKeepsTheFourNewestEarlierReports() throws Exception {
        File prepared = java.nio.file.Files.createTempDirectory("preparedReports").toFile();
        // Five empty zips with modification times one minute apart (i × 60000 ms), report1 the
        // oldest.
        for (int i = 1; i <= 5; i++) {
            File zip = new File(prepared, "report" + i + ".zip");
            zip.createNewFile();
            zip.setLastModified(1600000000000L + i * 60000L);
        }
        // Only report2 to report5 remain afterwards, so the oldest file was deleted and the four
        // newest were kept.
        unnamed.FileHelper.listNewestFiles(prepared, ".zip");
        assertEquals(new java.util.TreeSet<>(java.util.List.of("report2.zip", "report3.zip", "report4.zip", "report5.zip")),
                new java.util.TreeSet<>(java.util.List.of(prepared.list())));
    }

    @Test
    public void systemInfoOffTheDeviceShowsTheSavedStationAndOnItFillsTheStorageBar() throws Exception {
        unnamed.PreferencesManager.setFirmwareVersion("2.9.4");
        unnamed.PreferencesManager.setMacAddress("0A:BB:CC:DD:EE:07");
        // Before find() is called, the screen falls back to the firmware and MAC saved in
        // preferences.
        SystemInfoScreenCustom away = Robolectric.buildActivity(SystemInfoScreenCustom.class).setup().get();
        settle(2000);
        assertEquals("2.9.4", text(away, R.id.station_firmware));
        assertEquals("0A:BB:CC:DD:EE:07", text(away, R.id.station_id));

        StandInDeviceFound.find();
        SystemInfoScreenCustom info = Robolectric.buildActivity(SystemInfoScreenCustom.class).setup().get();
        settle(3000);
        android.widget.ProgressBar bar = info.findViewById(R.id.storage_bar);
        // the device's data: 120000 MB free of 500000
        assertEquals(500000, bar.getMax());
        // Progress is the used space: 500000 - 120000 = 380000.
        assertEquals(380000, bar.getProgress());
    }

    @Test
    public void theNetworkAssistantPingsTheDevice() throws Exception {
        // The servers' addresses are config elements whose names the code hides: their rows fail.
        StandInDeviceFound.find();
        NetworkAssistantScreen screen = Robolectric.buildActivity(NetworkAssistantScreen.class).setup().get();
        settle(5000);
        assertEquals("1. Failed", text(screen, R.id.networkassist_status_text_1));
        // Row 6 checks the device and passes, while row 1 fails for the reason given above.
        assertEquals("6. Passed", text(screen, R.id.networkassist_status_text_6));
        screen.onBackPressed();
        // Back finishes the screen instead of only stopping the tests.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineTheNetworkAssistantMarksEveryRowFailed() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkAssistantScreen screen = Robolectric.buildActivity(NetworkAssistantScreen.class).setup().get();
        // Offline, every row is marked failed at once, and the text carries no number prefix,
        // unlike the online rows.
        assertEquals("Failed", text(screen, R.id.networkassist_status_text_6));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
