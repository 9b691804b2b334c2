/*
 * Routes the result of a choice in the activation client list. A non-null program opens the
 * activation screen, passing the device and selection as extras. A null program instead sets the
 * engine to first-time registration and reports the result back. The client list given at
 * construction serves as the intent's context, and the static accessors read its state.
 */
package unnamed;

import android.content.Intent;

import com.syvovex.qew.ui.activation.ActivationClientList;
import com.syvovex.qew.ui.activation.ActivationScreen;

public final class ActivationLauncher
{
    private ActivationClientList clientList;
    
    public final void launchActivation(ProgramInfo programInfo)
    {
        if (programInfo != null)
        {
            // The screen starts with both the activated and registered extras false. The device
            // UUID, the selected index and the program id are also passed, and a fade pair
            // replaces the default transition.
            Intent intent = new Intent(this.clientList, ActivationScreen.class);
            intent.putExtra("ACTIVATIONSCREEN_ACTIVATED_PARAM", false);
            intent.putExtra("ACTIVATIONSCREEN_REGISTERED_PARAM", false);
            intent.putExtra("ACTIVATIONCLIENTLIST_DEVICE_UUID_PARAM", ActivationClientList.getDeviceUuid(this.clientList));
            intent.putExtra("ACTIVATIONSCREEN_REMAININGCLIENT_PARAM", ActivationClientList.getSelectedIndex(this.clientList));
            intent.putExtra("ACTIVATIONCLIENTLIST_TRANSFER_CLIENT_FIRENDLYNAME_PARAM", programInfo.getId());
            this.clientList.startActivity(intent);
            this.clientList.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        else
        {
            // With no program, the engine copy is set to FIRSTTIME before result code 1 is set and
            // before the engine instance gets onActivationResult(true, 3).
            ActivationClientList.getEngineCopy(this.clientList).setRegistrationState(PlaybackControl.RegistrationState.FIRSTTIME);
            this.clientList.setResult(1);
            ActivationClientList.getEngineInstance(this.clientList).onActivationResult(true, 3);
            return;
        }
    }

    public ActivationLauncher(ActivationClientList activationClientList)
    {
        this.clientList = activationClientList;
    }
}
