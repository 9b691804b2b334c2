/*
 * Callback for the result of the main screen's device search. A LAN result logs out the client and
 * then opens a screen. With a selected device, that is the activation client list; without one,
 * the engine is notified of exit and the add-device screen opens. Remote and offline results both
 * log a message and ask the screen to add a device.
 */
package unnamed;

import android.content.Intent;

import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.MainScreen;
import com.syvovex.qew.ui.activation.ActivationClientList;

public final class NomadFindListener implements NomadCheckCallback {
	
    private MainScreen screen;
    
    public NomadFindListener(MainScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onLanNomadFound() {
        String msg = "[MainScreen] callback NomadFindTaskListener - onLanNomadFound()";
        MainScreen.getLogger(screen).info(msg);
        NamedItem device = MainScreen.getDeviceManager(screen).getSelectedDevice();
        // Logout happens before either screen opens, whether or not a device is selected.
        MainScreen.getClient(screen).logout();
        if (device != null) {
            Intent clientList = new Intent(screen, ActivationClientList.class);
            // The selected device's category string is what is sent as the UUID extra to the
            // client list.
            clientList.putExtra("ACTIVATIONCLIENTLIST_DEVICE_UUID_PARAM", device.getCategory());
            screen.startActivity(clientList);
        } else {
            MainScreen.getQewEngine(screen).notifyExit();
            Intent clientList = new Intent(screen, AddDeviceScreen.class);
            screen.startActivity(clientList);
        }
	
    }

    @Override
    public final void onRemoteNomadFound() {
        String msg = "[MainScreen] callback NomadFindTaskListener - onRemoteNomadFound()";
        MainScreen.getLogger(screen).info(msg);
        // Remote and offline results are handled the same way; only the logged message differs.
        screen.onAddDeviceRequested(screen);
    }

    @Override
    public final void onOffline() {
        String msg = "[MainScreen] callback NomadFindTaskListener - onOffline()";
        MainScreen.getLogger(screen).info(msg);
        screen.onAddDeviceRequested(screen);
    }
}
