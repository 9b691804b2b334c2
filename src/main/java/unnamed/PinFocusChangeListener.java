/*
 * Focus listener for the fourth PIN box. It uses the lock screen's remembered focused digit to
 * steer focus between the boxes and logs each change.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

public final class PinFocusChangeListener extends LockScreen.FocusChangeListener
{
  private LockScreen screen;

  public PinFocusChangeListener(LockScreen paramLockScreen, EditText paramEditText)
  {
    paramLockScreen.super(paramEditText);
    screen = paramLockScreen;
  }
  
  @Override
  public final void onFocusChange(View paramView, boolean hasFocus)
  {
    String digit4 = LockScreen.getDigit4Field(screen).getText().toString();
    LockScreen.getLoggerForTitle(screen).info("[" + LockScreen.getTag() + "]" +" EditText" + 3 + " hasFocus = " + hasFocus);
    if (hasFocus)
    { 
      // On gaining focus while a different box is remembered, focus goes back to that box, this
      // view gives up focus, and the remembered box is cleared.
      if ((null != LockScreen.getFocusedDigit(screen))&&(LockScreen.getFocusedDigit(screen) != LockScreen.getDigit4Field(screen))){
          LockScreen.getFocusedDigit(screen).requestFocus();    
          paramView.clearFocus();
          LockScreen.setFocusedDigit(screen, (EditText)null);
      }
      
    } else{
      // On losing focus with no box remembered, an empty fourth box and a focus index of 0, the
      // fourth box becomes the remembered one.
      if ((null == LockScreen.getFocusedDigit(screen) ) && (digit4.length() == 0) 
              && (LockScreen.getFocusIndex(screen) == 0) ) {
              LockScreen.setFocusedDigit(screen, LockScreen.getDigit4Field(screen));
      }
    }

    LockScreen.getLoggerForDigits(screen).info("[" + LockScreen.getTag() + "]" +" When EditText" + 3 + " hasFocus = " + hasFocus + ", myFocus = " + LockScreen.getFocusedDigit(screen));
  }
}
