/*
 * Handles a click on the add-device screen by clearing the status, then starting a fresh
 * connection when idle or a retry connection when a retry is pending.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AddDeviceScreen;

public final class AddDeviceClickListener implements View.OnClickListener {

      public AddDeviceClickListener(AddDeviceScreen screen) {
            this.screen = screen;
      }

      @Override
      public final void onClick(View v) {
            AddDeviceScreen.clearStatus(screen);

            // A click while connecting but not retrying starts nothing.
            if (!screen.connecting && !screen.retrying) {
                  AddDeviceScreen.connect(screen, false);
            } else if (screen.retrying) {
                  AddDeviceScreen.connect(screen, true);
            }
      }

      private AddDeviceScreen screen;

}
