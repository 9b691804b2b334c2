/*
 * Collects a four-digit PIN in four one-character fields, each with its own text watcher and focus
 * listener built from this activity. Those helpers share state with the activity through public
 * fields and static accessors: fieldIndex, focusIndex, pin, pinBuffer, focusedDigit and the layout
 * and keyboard flags. dispatchKeyEvent takes hardware digit keys, writes each digit into pinBuffer
 * at cursor and into the focused field, and moves back on delete. The soft keyboard is shown after
 * resume, hidden on pause and shown again when a hardware keyboard closes. Back sets result 2000,
 * and a result for request 6 is passed on as this screen's own result.
 */
package com.syvovex.qew.ui.parentalcontrols;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import unnamed.Logger;
import unnamed.LogUtil;
import unnamed.PasscodeFocusListener;
import unnamed.PasscodeTextWatcher;
import unnamed.PinEntryTextWatcher;
import unnamed.PinFocusChangeListener;
import unnamed.PinTextWatcher;
import unnamed.ThirdDigitTextWatcher;
import unnamed.FirstEditTextFocusListener;
import unnamed.SecondEditTextFocusListener;
import unnamed.KeyboardVisibilityListener;
import unnamed.ShowKeyboardRunnable;

/**
 * Besides the listeners set in onCreate, two abstract inner bases hold a field and the outer
 * activity for text and focus callbacks.
 */
public class LockScreen extends QewActivity {
	/* Screen view objects. */
	public TextView titleText;
	/**
	 * Slots 0 to 3 hold digit fields 1 to 4 in order. dispatchKeyEvent indexes this array with
	 * cursor.
	 */
	public EditText[] digitFields;
	public EditText focusedDigit;
	public TextView statusText;

	/* Miscellaneous flags. */
	public int fieldIndex = 0;
	/**
	 * Starts at -1, but resetFocusIndex sets it to 0, not back to -1.
	 */
	public int focusIndex = -1;
	public boolean keyboardVisible = false;
	private boolean layoutDone = false;

	/* Buffers and data values. */
	public String pin = "";
	public String lastPin = "";
	/**
	 * Digits typed on a hardware keyboard, one per slot; the character at index n belongs to field
	 * n.
	 */
	public StringBuilder pinBuffer;
	public StringBuilder pinText;
	/**
	 * Slot that the next hardware digit fills, from 0 to 4; 4 means all four fields have been
	 * filled.
	 */
	public int cursor = 0;
	public EditText digit1Field;
	private EditText digit2Field;
	private EditText digit3Field;
	private EditText digit4Field;

	/**
	 * Read by other classes only through getTimeout().
	 */
	private static long TIMEOUT_MS = 186L;

	/**
	 * Static, so the last known hardware keyboard state is kept across instances of this activity
	 * in the same process.
	 */
	private static boolean hardKeyboardWasOpen = false;

	public static String getTag() {
		return TAG;
	}

	private static String TAG = "LockScreen";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lockscreen);
		/* Extract our text views and access fields. */
		titleText = (TextView) findViewById(R.id.pincode_title);
		// The array is filled in field order, so any code indexing it relies on slot n being digit
		// field n+1.
		digitFields = new EditText[4];
		digit1Field = (EditText) findViewById(R.id.digit_1_field);
		digit2Field = (EditText) findViewById(R.id.digit_2_field);
		digit3Field = (EditText) findViewById(R.id.digit_3_field);
		digit4Field = (EditText) findViewById(R.id.digit_4_field);
		digitFields[0] = digit1Field;
		digitFields[1] = digit2Field;
		digitFields[2] = digit3Field;
		digitFields[3] = digit4Field;

		statusText = (TextView) findViewById(R.id.pin_status_textview);
		// The status line starts blank each time the screen is created.
		statusText.setText("");

		/* Buffers/data exchanges. */
		pinText = new StringBuilder();
		pinBuffer = new StringBuilder();

		/* Focus and key events. */
		digit1Field.requestFocus();

		// Each field gets a different watcher class, so the behaviour after a digit is typed can
		// differ for each position.
		digit1Field.addTextChangedListener(new PinTextWatcher(this, digit1Field));
		digit2Field.addTextChangedListener(new PinEntryTextWatcher(this, digit2Field));
		digit3Field.addTextChangedListener(new ThirdDigitTextWatcher(this, digit3Field));
		digit4Field.addTextChangedListener(new PasscodeTextWatcher(this, digit4Field));
		
		// The focus listeners likewise differ per field and receive the field they watch.
		digit1Field.setOnFocusChangeListener(new PasscodeFocusListener(this, digit1Field)); 
		digit2Field.setOnFocusChangeListener(new FirstEditTextFocusListener(this, digit2Field)); 
		digit3Field.setOnFocusChangeListener(new SecondEditTextFocusListener(this, digit3Field)); 
		digit4Field.setOnFocusChangeListener(new PinFocusChangeListener(this, digit4Field)); 

		/* Some init-only state. */
		this.setTitle(R.string.lock_screen_title);
		final InputMethodManager systemService = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE); 
		final View viewRoot = findViewById(R.id.lockscreen_topmost);
		// Called on every layout pass of the root view, with the input method manager to work with
		// the soft keyboard.
		viewRoot.getViewTreeObserver().addOnGlobalLayoutListener(
			new KeyboardVisibilityListener(this, viewRoot, systemService)
		);
	}
	
	public static int getFieldIndex(LockScreen outer) {
		return outer.fieldIndex;
	}
	public static int resetFieldIndex(LockScreen outer) {
		// Sets fieldIndex to 0 and returns that 0.
		return outer.fieldIndex = 0;
	}
	public static int incrementFieldIndex(LockScreen outer) {
		// Post-increment returns the old value: if fieldIndex is 2, the call returns 2 and leaves
		// it at 3.
		return outer.fieldIndex++;
	}

	public static int getFocusIndex(LockScreen outer) {
		return outer.focusIndex;
	}
	public static int resetFocusIndex(LockScreen outer) {
		return outer.focusIndex = 0;
	}
	
	public static boolean isKeyboardVisible(LockScreen outer) {
		return outer.keyboardVisible;
	}
	public static boolean isLayoutDone(LockScreen outer) {
		return outer.layoutDone;
	}
	/**
	 * Sets the flag and always returns true.
	 */
	public static boolean markLayoutDone(LockScreen outer) {
		outer.layoutDone = true;
		return true;
	}
	
	public static String getPin(LockScreen outer) {
		return outer.pin;
	}
	public static String setPin(LockScreen outer, String pin) {
		return outer.pin = pin; 
	}
	public static StringBuilder getPinBuffer(LockScreen outer) {
		return outer.pinBuffer;
	}
	public static StringBuilder getPinText(LockScreen outer) {
		return outer.pinText;
	}
	public static EditText getDigit1Field(LockScreen outer) {
		return outer.digit1Field;
	}
	public static EditText getDigit2Field(LockScreen outer) {
		return outer.digit2Field;
	}
	public static EditText getDigit3Field(LockScreen outer) {
		return outer.digit3Field;
	}
	public static EditText getDigit4Field(LockScreen outer) {
		return outer.digit4Field;
	}
	public static EditText getFocusedDigit(LockScreen outer) {
		return outer.focusedDigit;
	}
	public static EditText setFocusedDigit(LockScreen outer, EditText field) {
		return outer.focusedDigit = field;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The loop below needs all four fields from onCreate.
		if ((digitFields == null) || (digitFields.length != 4)) {
			return;
		}
		
		/* Bring up our soft keyboard if necessary. */
		for (final EditText field : digitFields) {
			if (field.hasFocus()) {
				// The request is posted with a 100 ms delay rather than run inside onResume, and
				// only for the field that has focus.
				field.postDelayed(new ShowKeyboardRunnable(this, field), 100);
			}
		}
	}

	@Override
	public void onPause() {
		final InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// All four fields share one window, so the first field's token hides the keyboard for the
		// whole screen.
		imm.hideSoftInputFromWindow(digit1Field.getWindowToken(), 0);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 6, the child's result code becomes this screen's result and this screen
		// closes. Other request codes are ignored.
		if (requestCode == 6) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// 2000 is the result that ParentalControlsScreen treats, for request 6, as clearing
		// visibility and the lockNow extra.
		setResult(2000);
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		/* Show the soft keyboard once the hardware keyboard is closed. */
		final boolean keyboardOpen = (newConfig.hardKeyboardHidden
				== Configuration.HARDKEYBOARDHIDDEN_NO);
		// The soft keyboard is shown only when the state moves from open to hidden. For example,
		// an open report sets the flag, and a later hidden report shows the keyboard and clears
		// the flag.
		if (hardKeyboardWasOpen
				&& newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			final InputMethodManager imm = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(digit1Field, InputMethodManager.SHOW_IMPLICIT);
			hardKeyboardWasOpen = false;
		}

		/* Commit the last-known hardware keyboard state. */
		hardKeyboardWasOpen = keyboardOpen;
	}

	/*
	 * Digit keys fill the PIN fields, back cancels, delete clears the
	 * previous field; menu and search are consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events are handled here, before any view sees them, so hardware digits are written
		// by this code rather than by the focused EditText.
		final int keycode = event.getKeyCode();
		/* Digit keys fill the next PIN field. */
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keycode >= KeyEvent.KEYCODE_0)
				&& (keycode <= KeyEvent.KEYCODE_9)) {
			
			// Once cursor is past 3, all four slots are filled, so further digits are logged,
			// consumed and ignored.
			if (pinBuffer.length() > 4 || cursor > 3) {
				LogUtil.warn(TAG,
						"dispatchKeyEvent:  discarding extra keypress:  "
							+ "current index " + cursor);
				return true;
			}
			
			// Uses the fact that KEYCODE_0 to KEYCODE_9 are consecutive. For KEYCODE_7, the offset
			// from KEYCODE_0 is 7, giving the character '7'.
			final char ch = (char)(keycode - KeyEvent.KEYCODE_0 + '0');

			if (cursor < 4) {
				// A digit already in this slot is replaced instead of pushing later digits along.
				if (cursor < pinBuffer.length()) {
					pinBuffer.deleteCharAt(cursor);
				}
				pinBuffer.insert(cursor, ch);
				// The cursor advances only when the field at the cursor has focus. Otherwise the
				// buffer slot is overwritten but the next digit goes to the same slot.
				if (digitFields[cursor] != null && digitFields[cursor].hasFocus()) {
					 digitFields[cursor].setText(Character.toString(ch));
					 cursor++;
				}
			}
			// Returns false without calling super, so the key never reaches the focused field; the
			// setText above is the only way the digit appears, and it fires that field's watcher.
			return false;
		} else if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keycode == KeyEvent.KEYCODE_BACK)) {
			/* Back cancels the lock screen. */
			setResult(2000);
			// Back on key down cancels with result 2000 and closes the screen.
			finish();
			return true;
		} else if ((keycode == KeyEvent.KEYCODE_MENU)
				|| (keycode == KeyEvent.KEYCODE_SEARCH)) {
			// Menu and search are swallowed for both key down and key up.
			return true;
		} else if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keycode == KeyEvent.KEYCODE_DEL)) {
			
			// Delete acts on whichever field holds focus.
			for (int i = 0; i < digitFields.length; i++) {
				if (digitFields[i].hasFocus()) {					
					// In the first field, delete clears that field, removes buffer character 0 and
					// sets fieldIndex to 0. cursor is left unchanged here.
					if (i == 0 && digitFields[i].length() >= 0){
						setFocusedDigit(this, digitFields[i]);
						digitFields[i].setText("");
						digitFields[i].requestFocus();
						pinBuffer.delete(0, i + 1);
						fieldIndex = 0;
						return true;
					} else if (digitFields[i].length() == 0) {
						setFocusedDigit(this, digitFields[i-1]);
						digitFields[i-1].setText("");
						digitFields[i-1].requestFocus();
						pinBuffer.delete(i-1, i);
						
						i = i - 1;
						fieldIndex = i;
						cursor--;
						return true;
					}
				}
			}
			// Delete is consumed even when no field changed.
			return true;
		} 

		return false;
	}

	/**
	 * Base for text watchers that keep the field they watch and a reference to the enclosing
	 * screen.
	 */
	public abstract class DigitWatcher implements TextWatcher {
		public EditText field;
		private LockScreen outer = LockScreen.this;
		
		public DigitWatcher(EditText field) {
			this.field = field;
		}
	}
	
	/**
	 * Base for focus listeners with the same field and screen references.
	 */
	public abstract class FocusChangeListener implements
		View.OnFocusChangeListener {
		private EditText field;
		private LockScreen outer = LockScreen.this;
		
		public FocusChangeListener(EditText field) {
			this.field = field;
		}
	}
	
	/**
	 * The eight logger accessors all return the same inherited logger.
	 */
	public static Logger getLoggerForKeys(LockScreen outer) {
		return outer.logger;
	}
	public static Logger getLogger(LockScreen outer) {
		return outer.logger;
	}
	public static Logger getLoggerForDigits(LockScreen outer) {
		return outer.logger;
	}
	public static Logger getLoggerForDelete(LockScreen outer) {
		return outer.logger;
	}
	public static Logger getLoggerForFocus(LockScreen outer) {
		return outer.logger;
	}
	public static Logger getLoggerForLayout(LockScreen outer) {
		return outer.logger;
	}
	public static Logger getLoggerForPin(LockScreen outer) {
		return outer.logger;
	}
	public static Logger getLoggerForTitle(LockScreen outer) {
		return outer.logger;
	}
	public static long getTimeout() {
		return TIMEOUT_MS;
	}
	public static TextView getStatusText(LockScreen outer) {
		return outer.statusText;
	}
}
