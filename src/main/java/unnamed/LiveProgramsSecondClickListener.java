/*
 * Click listener that opens settings on the live programs screen by calling its doSettings method.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.LiveProgramsScreen;

public final class LiveProgramsSecondClickListener implements View.OnClickListener {
   private LiveProgramsScreen liveProgramsScreen;

   public LiveProgramsSecondClickListener(LiveProgramsScreen liveProgramsScreen) {
      this.liveProgramsScreen = liveProgramsScreen;
   }

   @Override
   public final void onClick(View view) {
      this.liveProgramsScreen.doSettings();
   }
}
