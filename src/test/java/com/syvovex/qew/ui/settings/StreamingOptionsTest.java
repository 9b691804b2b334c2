package com.syvovex.qew.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.syvovex.qew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferencesManager;

/** The checkbox turns cellular streaming on and off, and a new screen shows the stored choice. */
@RunWith(RobolectricTestRunner.class)
public class StreamingOptionsTest {

    @Test
    public void checkboxStoresTheChoiceAndMenuIsSwallowed() {
        StreamingOptions screen = Robolectric.buildActivity(StreamingOptions.class).setup().get();
        assertFalse(screen.streamingCheckBox.isChecked());

        screen.findViewById(R.id.enableStreamingCheckBox).performClick();
        assertTrue(PreferencesManager.isStreamingOptionsEnabled());
        assertTrue(Robolectric.buildActivity(StreamingOptions.class).setup().get().streamingCheckBox.isChecked());

        // Menu on this screen is swallowed: nothing opens and the screen stays.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.enableStreamingCheckBox).performClick();
        assertFalse(PreferencesManager.isStreamingOptionsEnabled());
    }
}
