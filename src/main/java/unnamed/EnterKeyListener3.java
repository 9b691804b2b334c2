/*
 * Hides the soft keyboard of its phone content screen when Enter is pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.syvovex.qew.ui.PhoneContentScreen;

public final class EnterKeyListener3 implements View.OnKeyListener {
  private PhoneContentScreen contentScreen;
  
  public EnterKeyListener3(PhoneContentScreen contentScreen) { this.contentScreen = contentScreen; }
  
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    // 66 is KeyEvent.KEYCODE_ENTER
    if (keyCode == 66)
      this.contentScreen.hideKeyboard(); 
    // Returning false leaves the key event unconsumed, so the view's own handling still runs, for
    // Enter too.
    return false;
  }
}
