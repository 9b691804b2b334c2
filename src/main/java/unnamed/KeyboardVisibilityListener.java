/*
 * Layout listener for the lock screen that infers the soft keyboard from the gap between the root
 * view height and the popup content height, and brings the keyboard up.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public KeyboardVisibilityListener(LockScreen screen, View popContent, InputMethodManager inputMethodManager) {
    this.screen = screen;
    this.view = popContent;
    this.manager = inputMethodManager;
  }

  @Override
  public final void onGlobalLayout() {
    View child = this.view;
    int rootViewHeight = child.getRootView().getHeight();
    int childHeight = this.view.getHeight();
    int heightDifference = rootViewHeight - childHeight;
    // A gap above 100 pixels counts as the keyboard being on screen: a root of 1920 and content of
    // 1000 gives 920, so input is requested on the first digit. A smaller gap forces the keyboard
    // open, but only until the layout is marked done.
    if (heightDifference > 100) {
      manager.showSoftInput(screen.findViewById(R.id.digit1), InputMethodManager.SHOW_IMPLICIT);
      LockScreen.markLayoutDone(screen);
    } else {
      if (!LockScreen.isLayoutDone(screen)) {
        this.manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                0);
        LockScreen.markLayoutDone(screen);
      }
    }
  }

  private InputMethodManager manager;
  private LockScreen screen;
  private View view;

}
