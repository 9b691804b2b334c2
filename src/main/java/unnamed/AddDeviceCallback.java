/*
 * Handles the outcome of a device search started from the add-device screen. A device already
 * recognised as new sends the user to the new-device screen. Otherwise, while registration has not
 * gone past UNKNOWN, the device is stored, local Wi-Fi access is set, and the user goes on to
 * activation or to login. A null result reports failure and stops the progress indicator. Each
 * path that opens another screen finishes this one.
 */
package unnamed;

import android.content.Intent;

import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.activation.ActivationScreen;
import com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen;
import com.syvovex.qew.ui.device.NewDeviceScreen;

import unnamed.PlaybackControl.RegistrationState;

public final class AddDeviceCallback implements ResultCallback {
   private AddDeviceScreen screen;

   public AddDeviceCallback(AddDeviceScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onResult(NamedItem item) {
      if(item != null) {
         // A phone set up with another GenieGO than the one found offers to verify its own, add
         // this one or watch the downloads.
         if(AddDeviceScreen.isNewDevice(this.screen, item)) {
            AddDeviceScreen.onDeviceFound(this.screen);
            this.screen.startActivity(new Intent(this.screen, NewDeviceScreen.class));
            this.screen.finish();
            return;
         }
         // This compares ordinals, so it depends on the declaration order of RegistrationState:
         // only states declared at or before UNKNOWN go on. For any later state a found device is
         // simply ignored.
         if(AddDeviceScreen.getQewEngine(this.screen).getRegistrationState().ordinal() <= RegistrationState.UNKNOWN.ordinal()) {
            // The device and its info are saved before the next screen is opened, so that screen
            // can read them.
            AddDeviceScreen.getDeviceStore(this.screen).setDevice(item);
            AddDeviceScreen.getDeviceStore(this.screen).setDeviceInfo(item);
            AddDeviceScreen.getNetworkManager(this.screen).setNetworkAccess(NetworkAccessMode.LOCAL_WIFI_ACCESS);
            AddDeviceScreen.getActivationManager(this.screen).setRegistrationState(RegistrationState.NOMANDDISCOVERSUCCESS);
            AddDeviceScreen.onDeviceFound(this.screen);
            Intent intent;
            // Without a required login, the registration manager is set to the same state as the
            // activation manager before going to activation.
            if(!AddDeviceScreen.isLoginRequired(screen)) {
               intent = new Intent(this.screen, ActivationScreen.class);
               AddDeviceScreen.getRegistrationManager(this.screen).setRegistrationState(RegistrationState.NOMANDDISCOVERSUCCESS);
            } else {
               intent = new Intent(this.screen, LoginAddYourDeviceScreen.class);
               // The login screen gets item.getCategory() under the device UUID extra key.
               intent.putExtra("ACTIVATIONCLIENTLIST_DEVICE_UUID_PARAM", item.getCategory());
            }

            this.screen.startActivity(intent);
            this.screen.finish();
         }
      } else {
         // Result code 1 is set but the screen stays open, so the user can try again.
         this.screen.setResult(1);
         AddDeviceScreen.getProgressIndicator(this.screen).setLoading(false, 0);
      }

   }

   @Override
   public final void onCancel() {
      this.screen.finish();
   }
}
