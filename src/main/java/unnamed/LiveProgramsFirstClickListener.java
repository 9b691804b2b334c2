/*
 * Click listener that opens help on the live programs screen by calling its doHelp method.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.LiveProgramsScreen;

public final class LiveProgramsFirstClickListener implements View.OnClickListener {
   private LiveProgramsScreen liveProgramsScreen;

   public LiveProgramsFirstClickListener(LiveProgramsScreen liveProgramsScreen) {
      this.liveProgramsScreen = liveProgramsScreen;
   }

   @Override
   public final void onClick(View view) {
      this.liveProgramsScreen.doHelp();
   }
}
