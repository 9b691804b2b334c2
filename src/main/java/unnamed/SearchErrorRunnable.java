/*
 * Handles a failed or empty device search on the add-device screen. run disables and hides the
 * search button, marks registration as discovery-failed unless it already succeeded, logs the
 * code, and then branches on its sign. A negative code shows a failure dialog whose listener is
 * the screen's retry listener. Zero opens manual setup when nothing is paired, and otherwise falls
 * back to the no-devices handling.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.activation.ManualSetupScreen;

final class SearchErrorRunnable implements Runnable {

  private DiscoveryListener wrapper;
  private int               errorCode;
  private String            message;

  SearchErrorRunnable( DiscoveryListener wrapper, int errorCode, String message ) {
    this.wrapper   = wrapper;
    this.errorCode = errorCode;
    this.message   = message;
  }

  @Override
  public final void run() {
    wrapper.screen.searchButton.setEnabled( false );
    wrapper.screen.searchButton.setVisibility( View.INVISIBLE );

    if ( AddDeviceScreen.getPlaybackControl( wrapper.screen ).getRegistrationState() != PlaybackControl.RegistrationState.REGISTERSUCCESS ) {
      AddDeviceScreen.getRegistrationController( wrapper.screen ).setRegistrationState( PlaybackControl.RegistrationState.NOMADDISCOVERYFAIL );
    }

    AddDeviceScreen.getDiagnosticsLogger( wrapper.screen ).log( "[AddDeviceScreen] -------------------errorCode : " + errorCode + "----------AddDeviceScreen" );

    if ( errorCode < 0 ) {
      new CustomDialog().showTwoButtonActivityDialog( wrapper.screen, "Failure Searching", message,
          AddDeviceScreen.getRetryListener( wrapper.screen ), null, "OK", null );
    } else if ( errorCode == 0 ) {
      if ( !AddDeviceScreen.hasPairedDevices( wrapper.screen ) ) {
        Intent intent = new Intent( wrapper.screen, ManualSetupScreen.class );
        wrapper.screen.startActivity( intent );
        return;
      } else {
        AddDeviceScreen.handleNoDevices( wrapper.screen );
      }
    }

    // Reached for every code except zero with no paired devices, which returns after starting
    // manual setup; positive codes only get the log and this reset.
    wrapper.screen.inProgress = false;

  }
}
