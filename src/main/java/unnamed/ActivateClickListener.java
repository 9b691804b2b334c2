package unnamed;

import android.view.View;

import com.syvovex.qew.ui.ActivateScreen;

/**
 * Click listener that starts activation on the activate screen.
*/
public final class ActivateClickListener implements View.OnClickListener {
   private ActivateScreen screen;

   public ActivateClickListener(ActivateScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      // Any click starts activation; which view was clicked is not checked.
      ActivateScreen.activate(this.screen);
   }
}
