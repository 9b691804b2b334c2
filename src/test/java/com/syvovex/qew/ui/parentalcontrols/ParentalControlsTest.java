/*
 * Robolectric tests that drive the parental-controls activities directly: the hub's lock and
 * unlock toggles, LockScreen's two-step passcode entry, UnlockScreen's handling of wrong and right
 * passcodes, the passcode prompt that a blocked item raises, and the allowed-rating lists. Digits
 * go into four single-character fields through type, which then advances the main looper so the
 * screens' delayed entry checks run. The activities share state through PreferencesManager: each
 * test either sets the passcode, lock flag or rating settings first, or reads them back after the
 * UI acts.
 */
package com.syvovex.qew.ui.parentalcontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ContentListTask;
import unnamed.Logger;
import unnamed.MovieRating;
import unnamed.MpaaRating;
import unnamed.PreferencesManager;
import unnamed.TvRating2;

/** Parental controls hub, set passcode, unlock, allowed ratings. */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlsTest {

    /**
     * Writes one character of pin into each of the first four ids, in order. pin needs at least
     * four characters and ids at least four entries, or substring or the array index throws;
     * anything past the fourth is ignored. idleFor moves the looper clock forward 500 ms, so
     * callbacks posted with a delay inside that span also run, which plain idle() would not do.
     */
    private static void type(android.app.Activity screen, String pin, int... ids) {
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(pin.substring(i, i + 1));
        }
        // The screens check the entry on a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * LockScreen names its digit fields digit_1 to digit_4.
     */
    private static void lockPin(LockScreen screen, String pin) {
        type(screen, pin, R.id.digit_1_field, R.id.digit_2_field, R.id.digit_3_field, R.id.digit_4_field);
    }

    /**
     * UnlockScreen uses different ids for its four fields, so it needs its own helper.
     */
    private static void unlockPin(UnlockScreen screen, String pin) {
        type(screen, pin, R.id.password_field, R.id.second_password_field, R.id.third_password_field, R.id.fourth_password_field);
    }

    @Test
    public void lockToggleGreysAllowedContent() {
        // setup() runs the lifecycle through resume and makes the activity visible, so the adapter
        // is filled and the list has child views for getChildAt.
        ActivityController<ParentalControlsScreen> hub = Robolectric.buildActivity(ParentalControlsScreen.class).setup();
        ListView list = hub.get().findViewById(R.id.parental_controls_list);
        assertEquals("Lock Now", list.getAdapter().getItem(0));
        // Row 1 is Allowed Content, and it starts enabled while the controls are unlocked.
        assertTrue(list.getChildAt(1).isEnabled());

        hub.get().findViewById(R.id.lock_parental_controls_toggle).performClick();
        assertTrue(hub.get().parentalControlManager.isLocked());
        // The pause and resume cycle, followed by an idle, makes the hub's resume path pick up the
        // new lock state before the row is clicked.
        hub.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Allowed Content is disabled while locked: its click opens nothing.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // getNextStartedActivity returns null when no activity was started.
        assertEquals(null, shadowOf(hub.get()).getNextStartedActivity());
    }

    @Test
    public void unlockToggleReadsBackWhenTheHubReopens() {
        // Each pass flips the box once, so across two passes the value read back is checked once
        // as true and once as false, whatever the stored value was at the start.
        for (int i = 0; i < 2; i++) {
            ParentalControlsScreen hub = Robolectric.buildActivity(ParentalControlsScreen.class).setup().get();
            android.widget.CheckBox unlock = hub.findViewById(R.id.unlock_parental_controls_toggle);
            unlock.performClick();
            boolean written = unlock.isChecked();
            // A new activity instance has no view state from the first one, so the match shows
            // that the value was stored and read back.
            ParentalControlsScreen reopened = Robolectric.buildActivity(ParentalControlsScreen.class).setup().get();
            assertEquals(written, ((android.widget.CheckBox) reopened.findViewById(R.id.unlock_parental_controls_toggle)).isChecked());
        }
    }

    @Test
    public void passcodeEnteredTwiceIsStored() {
        LockScreen lock = Robolectric.buildActivity(LockScreen.class).setup().get();
        // The first complete entry does not store anything; it only switches the title to the
        // re-enter prompt.
        lockPin(lock, "4821");
        assertEquals("Re-enter your Passcode to lock:", lock.titleText.getText().toString());
        lockPin(lock, "4821");
        // 6 is the result code LockScreen sets after a matching second entry; the screen also
        // finishes and persists the passcode.
        assertEquals(6, shadowOf(lock).getResultCode());
        assertTrue(lock.isFinishing());
        assertEquals("4821", PreferencesManager.getParentalControlsPassword());
    }

    @Test
    public void mismatchedPasscodeSaysDidNotMatch() {
        LockScreen lock = Robolectric.buildActivity(LockScreen.class).setup().get();
        lockPin(lock, "4821");
        // The two entries differ only in the last digit, which must still fail the comparison and
        // keep the screen open.
        lockPin(lock, "4829");
        assertEquals("The passcode did not match. Try again.", lock.statusText.getText().toString());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void wrongPinShowsMessageAndResetThenRightPinUnlocks() {
        PreferencesManager.setParentalControlsPassword("4821");
        PreferencesManager.setParentalControlsLocked(true);
        // unlockMode 0 opens the plain unlock, while blocked content passes 1.
        Intent intent = new Intent().putExtra("unlockMode", 0);
        UnlockScreen unlock = Robolectric.buildActivity(UnlockScreen.class, intent).setup().get();
        unlockPin(unlock, "1111");
        assertEquals("Wrong passcode. Please try again.", unlock.statusText.getText().toString());
        // After a wrong entry, the clear button is shown and relabelled as a reset offer.
        assertEquals(View.VISIBLE, unlock.clearButton.getVisibility());
        assertEquals("Reset Passcode", unlock.clearButton.getText().toString());
        assertFalse(unlock.isFinishing());

        unlockPin(unlock, "4821");
        // Result code 5 follows a correct passcode, and the stored lock flag is cleared.
        assertEquals(5, shadowOf(unlock).getResultCode());
        assertFalse(PreferencesManager.isParentalControlsLocked());
    }

    @Test
    public void retypingAfterAWrongPinClearsTheMessageAndResetUntilTheNextWrongPin() {
        PreferencesManager.setParentalControlsPassword("4821");
        PreferencesManager.setParentalControlsLocked(true);
        UnlockScreen unlock = Robolectric.buildActivity(UnlockScreen.class, new Intent().putExtra("unlockMode", 0)).setup().get();
        unlockPin(unlock, "1111");
        assertEquals(View.VISIBLE, unlock.clearButton.getVisibility());

        // The first digit of the next try: the error state clears.
        ((EditText) unlock.findViewById(R.id.password_field)).setText("7");
        // After a single digit of the next try, the error text and the reset button already go
        // away, before all four digits are in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", unlock.statusText.getText().toString());
        assertEquals(View.INVISIBLE, unlock.clearButton.getVisibility());

        // unlockPin overwrites all four fields, including the 7 already typed, so this whole entry
        // is wrong and the error returns.
        unlockPin(unlock, "7777");
        assertEquals("Wrong passcode. Please try again.", unlock.statusText.getText().toString());
        assertEquals(View.VISIBLE, unlock.clearButton.getVisibility());
    }

    @Test
    public void blockedContentAsksForThePasscodeFirst() {
        PreferencesManager.setParentalControlsLocked(true);
        // With the controls locked and PG set as the movie setting, an R-rated movie is blocked,
        // so startStreaming has to ask for the passcode instead of playing.
        PreferencesManager.setFeatureExclusive(MpaaRating.PG);
        ParentalControlsScreen host = Robolectric.buildActivity(ParentalControlsScreen.class).setup().get();
        // Drains anything the hub started during setup, so the next read sees only what
        // startStreaming launches.
        shadowOf(host).getNextStartedActivity();
        MediaDetailsStageButtons buttons = new MediaDetailsStageButtons(host, null);
        buttons.media = new Media("m1");
        buttons.media.setRating(new MovieRating(MpaaRating.R, ContentListTask.getInstance(Logger.class)));

        buttons.startStreaming(false);

        // The prompt is started for a result, so the caller can carry on once UnlockScreen
        // returns.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(UnlockScreen.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing by chance.
        assertEquals(1, started.getIntExtra("unlockMode", -1));
    }

    @Test
    public void allowedRatingsAreStoredAndSubRatingsToggle() {
        AllowedContentScreen allowed = Robolectric.buildActivity(AllowedContentScreen.class).setup().get();
        ListView list = allowed.findViewById(R.id.editlistview);
        // Rows: Movies header, G, PG, PG-13 ... ; choosing PG allows G and PG only.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(PreferencesManager.isFeatureEnabled(MpaaRating.PG));
        assertFalse(PreferencesManager.isFeatureEnabled(MpaaRating.R));

        // values()[1] is the second TvRating2 constant; the sub-rating screen shows its toString
        // as the title.
        Intent sub = new Intent().putExtra("rating", TvRating2.values()[1]);
        AllowedSubRatingScreen subScreen = Robolectric.buildActivity(AllowedSubRatingScreen.class, sub).setup().get();
        ListView subList = subScreen.findViewById(R.id.subratinglistview);
        assertEquals(TvRating2.values()[1].toString(), ((TextView) subScreen.findViewById(R.id.editlistview_text_view)).getText().toString());
        // After one click on the first sub-rating row, that sub-rating reads back as disabled for
        // the chosen rating.
        subList.performItemClick(subList.getChildAt(0), 0, 0);
        assertFalse(PreferencesManager.isChannelEnabled(TvRating2.values()[1],
                AllowedSubRatingScreen.getRatingAdapter(subScreen).getItem(0)));
    }
}
