/*
 * Builds a ClearableEditText in a plain activity and checks the right-hand compound drawable as
 * its text is set and cleared.
 */
package com.syvovex.qew.ui.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search field: its clear icon shows only while the field holds text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClearableEditTextTest {

    @Test
    public void clearIconFollowsTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearableEditText field = new ClearableEditText(activity);
        // Index 2 of getCompoundDrawables is the right-side drawable. With empty text it is null,
        // while clearIcon itself stays created so it can be shown again.
        assertNull(field.getCompoundDrawables()[2]);

        field.setText("news");
        assertSame(field.clearIcon, field.getCompoundDrawables()[2]);

        field.setText("");
        assertNull(field.getCompoundDrawables()[2]);
        assertNotNull(field.clearIcon);
    }
}
