package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.StandInDeviceFound;
import com.syvovex.qew.stub.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AllContentManager;
import unnamed.ContentListTask;
import unnamed.PreferencesManager;

/** DVR sharing lists the device's DVRs and turns recording and sharing on or off per DVR. */
@RunWith(RobolectricTestRunner.class)
public class DvrSharingTest {

    @Test
    public void listsTheDvrsAndTogglesEach() throws Exception {
        StandInDeviceFound.find(); // found on the home wifi, as the add-device screen marks it
        com.syvovex.qew.engine.EngineStart.start();
        ContentListTask.getInstance(AllContentManager.class).reset();

        DvrSharingScreen screen = Robolectric.buildActivity(DvrSharingScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.dvrsharing_list);
        settle(list, 2);
        assertEquals("Den DVR", text(list.getChildAt(0), R.id.sharing_dvr_item_title));
        assertEquals("Bedroom DVR", text(list.getChildAt(1), R.id.sharing_dvr_item_title));

        // Recording off for the Bedroom DVR: kept in the app's settings, and its keep button goes off.
        list.getChildAt(1).findViewById(R.id.record_btn).performClick();
        assertFalse(PreferencesManager.isDvrEnabled("RID-0422334455"));
        settle(list, 2);
        assertFalse(list.getChildAt(1).findViewById(R.id.keep_btn).isEnabled());

        // Keep on the Den DVR: the device is told and keeps the change.
        list.getChildAt(0).findViewById(R.id.keep_btn).performClick();
        for (int i = 0; i < 200 && "true".equals(StandInDevice.get().get("dvr.d1.enabled")); i++) {
            Thread.sleep(100);
        }
        assertEquals("false", StandInDevice.get().get("dvr.d1.enabled"));
    }

    private static void settle(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && (list.getCount() < rows || list.getChildCount() < rows); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
