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


/** Jobs 57-59: system info shows the stand-in device, an error report is archived and uploaded to this machine, the network assistant pings the servers and the device. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {


    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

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
        ServerSocket server = LocalWebServer.receiveUploads(uploads, 2121);
        try {
            SystemInfoScreenCustom info = Robolectric.buildActivity(SystemInfoScreenCustom.class).setup().get();
            settle(3000);
            assertEquals("3.1.0", text(info, R.id.station_firmware));
            assertTrue(info.findViewById(R.id.errror_reporting_button).isEnabled());
            info.findViewById(R.id.errror_reporting_button).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnLeft).performClick();
            settle(5000);
            assertTrue(java.util.Arrays.toString(uploads.list()), uploads.list().length == 1 && uploads.list()[0].endsWith(".zip"));
            assertFalse(info.findViewById(R.id.errror_reporting_button).isEnabled());
            SystemInfoScreenCustom again = Robolectric.buildActivity(SystemInfoScreenCustom.class).setup().get();
            assertFalse(again.findViewById(R.id.errror_reporting_button).isEnabled());
        } finally {
            server.close();
        }
    }

    @Test
    public void theNetworkAssistantPingsTheDevice() throws Exception {
        // The servers' addresses are config elements whose names the code hides: their rows fail.
        StandInDeviceFound.find();
        NetworkAssistantScreen screen = Robolectric.buildActivity(NetworkAssistantScreen.class).setup().get();
        settle(5000);
        assertEquals("1. Failed", text(screen, R.id.networkassist_status_text_1));
        assertEquals("6. Passed", text(screen, R.id.networkassist_status_text_6));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineTheNetworkAssistantMarksEveryRowFailed() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkAssistantScreen screen = Robolectric.buildActivity(NetworkAssistantScreen.class).setup().get();
        assertEquals("Failed", text(screen, R.id.networkassist_status_text_6));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
