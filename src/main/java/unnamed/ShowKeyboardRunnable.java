/*
 * Runnable that gets the input method service from the lock screen and forces the soft keyboard
 * open for the given field when it runs.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

public final class ShowKeyboardRunnable implements Runnable{

  public ShowKeyboardRunnable(LockScreen screen, EditText field){
      this.screen = screen;
          this.text = field;
  }

  @Override
  public final void run() {
      InputMethodManager inputMethodManager = (InputMethodManager) screen
              .getSystemService(
                      Context.INPUT_METHOD_SERVICE);
      // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, unlike SHOW_IMPLICIT.
      inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_FORCED);
  }

  private LockScreen screen;
  private EditText text;

}
