/*
 * Drives the debug screen and then the transcode debug screen under Robolectric, and checks the
 * text that their commands bring back from the device that StandInDeviceFound.find() locates. The
 * single test runs in a fixed order. It locates the device first, then clicks the debug screen's
 * buttons, then picks rows in the transcode screen's spinner; each pick writes a reply into the
 * output view.
 */
package com.syvovex.qew.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.StandInDeviceFound;
import com.syvovex.qew.ui.TranscodeDebugScreen;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The debug screen's commands, and the transcode debug screen's commands sent to the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    @Test
    public void debugCommandsReachTheStandInDevice() throws Exception {
        // Runs before either screen is built, so that a device is already known when the commands
        // are sent.
        StandInDeviceFound.find();

        DebugScreen debug = Robolectric.buildActivity(DebugScreen.class).setup().get();
        // The content frame's first child is the screen's root layout. The test depends on its
        // child order: index 0 is the text view that shows results, and indexes 1 and 2 are the
        // buttons clicked below.
        ViewGroup layout = (ViewGroup) ((ViewGroup) debug.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        assertEquals("first_time_user set to true", ((TextView) layout.getChildAt(0)).getText().toString());
        layout.getChildAt(2).performClick();
        assertEquals(TranscodeDebugScreen.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());

        TranscodeDebugScreen transcode = Robolectric.buildActivity(TranscodeDebugScreen.class).setup().get();
        Spinner spinner = (Spinner) transcode.findViewById(R.id.debugSpinner);
        TextView output = (TextView) transcode.findViewById(R.id.debugOutput);
        // Picking a spinner row issues that command. Idling the main looper lets the work posted
        // there finish, so the output view holds the reply before it is read.
        spinner.setSelection(7);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(output.getText().toString().contains("<SerialNumber>GG01STANDIN001</SerialNumber>"));
        // The device transcodes what the phone asked it to import.
        com.syvovex.qew.engine.importing.ImportDownloadManager.getInstance().transcodeManager.addContentToFilter("r4");
        // This row is picked only after r4 has been added to the filter, so the reply can list the
        // r4 transcode.
        spinner.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(output.getText().toString().contains("kind=\"transcode\" contentId=\"r4\""));
    }
}
