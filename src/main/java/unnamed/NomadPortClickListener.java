/*
 * Click listener that opens the help screen of the stored ConfigureNomadPort, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.outhomeaccess.ConfigureNomadPort;

public final class NomadPortClickListener implements View.OnClickListener {
   private ConfigureNomadPort port;

   public NomadPortClickListener(ConfigureNomadPort port) {
      this.port = port;
   }

   @Override
   public final void onClick(View view) {
      ConfigureNomadPort.openHelpScreen(this.port);
   }
}
