/*
 * Collects a four-digit passcode through four one-character fields and handles digit, back and
 * delete keys itself in dispatchKeyEvent. A digit key writes into the field at inputIndex when
 * that field has focus and updates the passwords buffer. Delete clears the focused first field or,
 * from an empty later field, clears and refocuses the field before it. Each field also gets its
 * own text watcher and focus listener, and those helpers reach this screen's state through the
 * static accessors at the end, several of which return the same object under different names. The
 * title depends on the unlockMode extra, and onActivityResult can pass result 5 back to the
 * caller.
 */
package com.syvovex.qew.ui.parentalcontrols;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import javax.inject.Inject;

import unnamed.BooleanSettings;
import unnamed.ConfirmFieldFocusListener;
import unnamed.FirstFieldFocusListener;
import unnamed.KeyboardLayoutListener;
import unnamed.Logger;
import unnamed.PasscodeWatcher;
import unnamed.PasswordFieldFocusListener;
import unnamed.PasswordTextWatcher;
import unnamed.PasswordWatcher;
import unnamed.PinTextWatcher2;
import unnamed.ReenterFieldFocusListener;
import unnamed.ShowKeyboardRunnable2;

/**
 * Besides the key handling below, entryIndex, lastIndex, focusedField and completed are also
 * written through the static accessors by the helper listeners.
 */
public class UnlockScreen extends QewActivity implements QewActivity.BroadcastData {
    public EditText firstField;
    private EditText secondField;
    private EditText thirdField;
    private EditText fourthField;
    public EditText[] editTexts;
    private EditText focusedField;
    public TextView statusText;
    public TextView clearButton;

    @Inject
    private BooleanSettings parentalControlManager;

    private InputMethodManager inputMethodManager;
    /**
     * Returned by getInputBuffer, getMaskedValue and getMaskedDigits; this class itself never
     * writes to it.
     */
    private StringBuilder inputBuffer = new StringBuilder();

    /**
     * Changed by the digit and delete handling in dispatchKeyEvent, and handed to helpers as
     * getPasswords, getEnteredValue, getPasscodeDigits and getLastEntry.
     */
    public StringBuilder passwords = new StringBuilder();

    public int entryIndex = 0;
    /**
     * Starts at -1 and is set to 0 on back press; otherwise it is written only through
     * setLastIndex, setInputMode and setState.
     */
    public int lastIndex = -1;

    /**
     * Position in editTexts that receives the next digit key. It wraps from 4 back to 0 and is
     * decremented when delete steps back a field.
     */
    private int inputIndex = 0;

    private boolean completed = false;

    @Inject
    public Logger logger;
    /**
     * Stays -1 when the intent has no extras or no unlockMode value; only modes 0 and 1 change the
     * title.
     */
    public int unlockMode = -1;

    /**
     * Static, so the value outlives this activity instance. It is true when the last configuration
     * change reported the hardware keyboard as exposed (HARDKEYBOARDHIDDEN_NO, value 1).
     */
    private static boolean keyboardWasHidden;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock);

        inputMethodManager = ((InputMethodManager)getSystemService("input_method"));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            unlockMode = extras.getInt("unlockMode", -1);

            // Mode 0 uses this to choose between its two titles, while mode 1 always shows the
            // parental controls title.
            boolean parentalControlDefault = parentalControlManager.isDefault();

            // Set the title depending on the unlock mode
            switch(unlockMode) {
                case 1:
                    setTitle(getString(R.string.parental_controls_text));
                    break;
                case 0:
                    if (parentalControlDefault)
                        setTitle(getString(R.string.parental_controls_text));
                    else
                        setTitle(getString(R.string.reset_passcode));
                    break;
            }
        }
        logger.error("[UnlockScreen] ---------------UnlockScreen--------------------initializeControls------------" + "UnlockScreen" );
        // This is used to get the 1st digit
        firstField = ((EditText)findViewById(R.id.password_field));
        firstField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // This is used to get the 2nd digit
        secondField = ((EditText)findViewById(R.id.second_password_field));
        secondField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // This is used to get the 3rd digit
        thirdField = ((EditText)findViewById(R.id.third_password_field));
        thirdField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // This is used to get the 4th digit
        fourthField = ((EditText)findViewById(R.id.fourth_password_field));
        fourthField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // The array order gives the digit positions used by inputIndex and by delete handling:
        // index 0 is the first field and index 3 the fourth.
        editTexts = new EditText[] { firstField, secondField, thirdField, fourthField };

        statusText = ((TextView)findViewById(R.id.status));
        statusText.setText("");
        clearButton = ((TextView)findViewById(R.id.clear_button));
        clearButton.setClickable(true);

        // Focus starts here, so the first digit key fills the first field and onResume has a
        // focused field to show the keyboard for.
        firstField.requestFocus();

        firstField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        firstField.addTextChangedListener(new PasswordTextWatcher(this, firstField));
        secondField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        secondField.addTextChangedListener(new PinTextWatcher2(this, secondField));
        thirdField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        thirdField.addTextChangedListener(new PasscodeWatcher(this, thirdField));
        fourthField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        fourthField.addTextChangedListener(new PasswordWatcher(this, fourthField));

        firstField.setOnFocusChangeListener(new FirstFieldFocusListener(this));
        secondField.setOnFocusChangeListener(new ConfirmFieldFocusListener(this));
        thirdField.setOnFocusChangeListener(new ReenterFieldFocusListener(this));
        fourthField.setOnFocusChangeListener(new PasswordFieldFocusListener(this));

        InputMethodManager inputmethodmanager = (InputMethodManager)getSystemService("input_method");
        View containerView = findViewById(R.id.unlock_container);
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, containerView, inputmethodmanager));

    }

    public void onResume()
    {
        super.onResume();
        // If there is an edit text with a focus, show keyboard
        if((editTexts != null) && (editTexts.length == 4)) {
            // The length check guards against the array not having been built, and each keyboard
            // show is posted with a 100 ms delay.
            for (EditText txt : editTexts) {
                if(txt.hasFocus()) {
                    txt.postDelayed(new ShowKeyboardRunnable2(this, txt), 100);
                }
            }
        }

    }

    public void onPause() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The first field's window token identifies the whole window, so it is used to hide the
        // soft keyboard.
        imm.hideSoftInputFromWindow(firstField.getWindowToken(), 0);
        super.onPause();
    }

    /**
     * Acts only when the first argument is 4. If the second argument is 5, result 5 is passed to
     * this screen's own caller before finishing; any other second value finishes without setting a
     * result. All other first-argument values are ignored.
     */
    protected void onActivityResult(int resultCode, int resultCode2, Intent intent)
    {
        super.onActivityResult(resultCode, resultCode2, intent);
        if (resultCode == 4)
        {
            if (resultCode2 == 5)
            {
                setResult(5);
                finish();
            }
            else
            {
                finish();
            }
        }
        return;
    }

    public void onBackPressed() {
        // Go back to parental controls screen
        boolean alreadyUnlocked = getIntent().getBooleanExtra("alreadyUnlocked", false);
        if (alreadyUnlocked) {
            Intent intent = new Intent(this, ParentalControlsScreen.class);
            intent.putExtra("localLock", true);
            this.startActivity(intent);
        // Otherwise just finish
        }
        else {
            // Hide keyboard
            InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
            imm.hideSoftInputFromWindow(firstField.getWindowToken(), 0);

            finish();
        }

        // Reset on both paths before delegating to the superclass's back handling.
        lastIndex = 0;

        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        super.onConfigurationChanged(paramConfiguration);
        // Shows the soft keyboard for the first field (SHOW_IMPLICIT) when the previous change had
        // the hardware keyboard exposed (1) and this one reports it hidden (2). The flag is then
        // recomputed from the current configuration.
        if ((keyboardWasHidden) && (paramConfiguration.hardKeyboardHidden == 2))
        {
            InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService("input_method");
            localInputMethodManager.showSoftInput(this.firstField, 1);
            keyboardWasHidden = false;
        }
        keyboardWasHidden = paramConfiguration.hardKeyboardHidden == 1;
    }

    // Needed to catch escape and delete key input
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)  {
        // Acts on key-down of KEYCODE_0..KEYCODE_9 (7..16), BACK (4) and DEL (67), and swallows
        // SEARCH (84) and MENU (82). Any other key returns false without being passed to the
        // superclass.
        int keyCode = event.getKeyCode();

        // If a digit has been pressed
        if ((event.getAction() == 0) && (keyCode >= 7) && (keyCode <= 16)) {
            // Were full 4 digits inputted?
            if(passwords.length() > 4)
                return false;

            // unicode: 0 has a code of 48
            char input = (char)((keyCode - 7) + 48);

            // Wraps after the fourth digit, so with inputIndex 4 the next digit goes back to field
            // 0. The conversion above maps, for example, KEYCODE_5 (12) to 12 - 7 + 48 = 53, the
            // character '5'.
            if(inputIndex > 3)
                inputIndex = 0;

            // Disregard if input index is not within bounds
            if ((inputIndex >= 0) && (inputIndex < 4)) {

                // The last character is removed before each append, so the buffer keeps only the
                // latest digit: pressing 3 then 5 leaves "5".
                if(passwords.length() != 0) {
                    // Delete last entered character
                    passwords.delete(passwords.length()-1, passwords.length());
                }

                logger.error("[UnlockScreen] StringBuilder passwords length=" +
                     passwords.length() + ", input=" + inputIndex );
                // Save the input character
                passwords.append(input);

                // Update screen

                if((editTexts[inputIndex] != null) && (editTexts[inputIndex].hasFocus())) {
                    logger.error("[UnlockScreen] StringBuilder passwords length=" + passwords.length() + ", input=" + inputIndex +
                        ", editTexts[" + inputIndex + "]=" + editTexts[inputIndex]);

                    // Set the field
                    editTexts[inputIndex].setText(Character.toString(input), TextView.BufferType.EDITABLE);

                }

                // Advances even when the target field lacked focus and got no text, so the digit
                // still lands in passwords while the field stays unchanged.
                inputIndex++;
            }

            // Also the event should be consumed, otherwise key listeners
            // will receive the event info and the digit will end up in the
            // fields
            return true;
        }

        // The back key cancels the screen
        if ((event.getAction() == 0) && (keyCode == 4)) {
            // This key-down is consumed here with result 2000, so it does not reach onBackPressed.
            setResult(2000);
            finish();
            return true;
        }

        // Swallowed on both key-down and key-up.
        if((keyCode == 84) || (keyCode == 82)) {
            return true;
        }

        // backspace has been pressed
        if ((event.getAction() == 0) && (keyCode == 67)) {

            // find which input text field has focus and clear it's contents
            for (int i = 0; i < editTexts.length; i++) {
                // The first focused field found decides the action. A later focused field that
                // still holds text gets no change, and control falls through to return false.
                if (editTexts[i].hasFocus()) {

                    // The first field is cleared in place
                    if ((i == 0) && (editTexts[i].length() >= 0)) {
                        // The length test always holds, so whenever the first field has focus,
                        // delete clears it, removes the first buffered character and sets
                        // entryIndex to 0; inputIndex is left as it was.
                        focusedField = editTexts[i];

                        // Clear out the contents
                        editTexts[i].setText("",  TextView.BufferType.EDITABLE);
                        editTexts[i].requestFocus();

                        passwords.delete(0, i + 1);

                        entryIndex = 0;
                        return false;
                    }

                    // From an empty second, third or fourth field, delete clears the field before
                    // it and focuses that field. For i = 2, the second field is cleared, the
                    // character at position 1 of passwords is removed, and entryIndex becomes 1.
                    // inputIndex drops by one, so if it was 2 the next digit fills the second
                    // field again.
                    if (editTexts[i].length() == 0) {
                        // Clear out the contents of the previous field
                        focusedField = editTexts[i - 1];
                        editTexts[i - 1].setText("",  TextView.BufferType.EDITABLE);
                        editTexts[i - 1].requestFocus();

                        passwords.delete(i - 1, i);

                        // Step back to the previous field
                        entryIndex = --i;
                        inputIndex--;
                        return false;
                    }
                }
            }
        }

        // Keys not matched above, and delete presses that changed nothing, return false without
        // being passed to the superclass.
        return false;
    }

    public static EditText getSecondField(UnlockScreen res) {
        return res.secondField;
    }
    public static EditText getThirdField(UnlockScreen res) {
        return res.thirdField;
    }
    public static EditText getFourthField(UnlockScreen res) {
        return res.fourthField;
    }

    /**
     * Only ever sets the flag to true and returns it. updateKeyboardState forwards here, and
     * isKeyboardStateSet forwards to isCompleted.
     */
    public static boolean setCompleted(UnlockScreen res) {
        res.completed = true;
        return res.completed;
    }

    public static boolean isCompleted(UnlockScreen res) {
        return res.completed;
    }
    public static int setEntryIndex(UnlockScreen res, int index) {
        res.entryIndex = index;
        return res.entryIndex;
    }
    public static int getEntryIndex(UnlockScreen res) {
        return res.entryIndex;
    }
    public static StringBuilder getInputBuffer(UnlockScreen res) {
        return res.inputBuffer;
    }
    /**
     * Post-increment, so it returns entryIndex before advancing it: 2 is returned and the field
     * becomes 3. advanceIndex and advanceStep behave the same way.
     */
    public static int nextEntryIndex(UnlockScreen res) {
        return res.entryIndex++;
    }
    /**
     * setInputMode and setState forward here, so all three write lastIndex.
     */
    public static int setLastIndex(UnlockScreen res, int index) {
        res.lastIndex = index;
        return res.lastIndex;
    }
    public static InputMethodManager getInputMethodManager(UnlockScreen res) {
        return res.inputMethodManager;
    }
    /**
     * setCurrentField forwards here, and getCurrentField returns the same field as
     * getFocusedField.
     */
    public static EditText setFocusedField(UnlockScreen res, EditText field) {
        res.focusedField = field;
        return res.focusedField;
    }
    public static EditText getFirstField(UnlockScreen res) {
        return res.firstField;
    }
    public static EditText getFocusedField(UnlockScreen res) {
        return res.focusedField;
    }
    public static TextView getStatusText(UnlockScreen res) {
        return res.statusText;
    }
    public static StringBuilder getPasswords(UnlockScreen res) {
        return res.passwords;
    }
    public static TextView getClearButton(UnlockScreen res) {
        return res.clearButton;
    }

    // The digit watchers and focus listeners name the same state by their own role.
    public static EditText getPrimaryInput(UnlockScreen res) {
        return res.firstField;
    }
    public static EditText getSecondaryInput(UnlockScreen res) {
        return res.secondField;
    }
    public static EditText getTertiaryInput(UnlockScreen res) {
        return res.thirdField;
    }
    /**
     * Returns the third field, the same object as getTertiaryInput.
     */
    public static EditText getPasscodeView(UnlockScreen res) {
        return res.thirdField;
    }
    public static EditText getInputField(UnlockScreen res) {
        return res.fourthField;
    }
    public static EditText getCurrentField(UnlockScreen res) {
        return res.focusedField;
    }
    public static EditText setCurrentField(UnlockScreen res, EditText field) {
        return setFocusedField(res, field);
    }
    /**
     * Returns the status text view, the same object as getStatusText.
     */
    public static TextView getPreviousField(UnlockScreen res) {
        return res.statusText;
    }
    /**
     * Returns the clear button view, the same object as getClearButton.
     */
    public static TextView getErrorView(UnlockScreen res) {
        return res.clearButton;
    }
    /**
     * getActiveIndex and getStep both read entryIndex, just as getEntryIndex does.
     */
    public static int getActiveIndex(UnlockScreen res) {
        return res.entryIndex;
    }
    public static int setActiveIndex(UnlockScreen res, int index) {
        return setEntryIndex(res, index);
    }
    public static int advanceIndex(UnlockScreen res) {
        return nextEntryIndex(res);
    }
    public static int getStep(UnlockScreen res) {
        return res.entryIndex;
    }
    public static int setStep(UnlockScreen res, int index) {
        return setEntryIndex(res, index);
    }
    public static int advanceStep(UnlockScreen res) {
        return nextEntryIndex(res);
    }
    public static int setInputMode(UnlockScreen res, int index) {
        return setLastIndex(res, index);
    }
    public static int setState(UnlockScreen res, int index) {
        return setLastIndex(res, index);
    }
    public static StringBuilder getEnteredValue(UnlockScreen res) {
        return res.passwords;
    }
    public static StringBuilder getPasscodeDigits(UnlockScreen res) {
        return res.passwords;
    }
    public static StringBuilder getLastEntry(UnlockScreen res) {
        return res.passwords;
    }
    public static StringBuilder getMaskedValue(UnlockScreen res) {
        return res.inputBuffer;
    }
    public static StringBuilder getMaskedDigits(UnlockScreen res) {
        return res.inputBuffer;
    }
    public static boolean updateKeyboardState(UnlockScreen res) {
        return setCompleted(res);
    }
    public static boolean isKeyboardStateSet(UnlockScreen res) {
        return isCompleted(res);
    }
}
