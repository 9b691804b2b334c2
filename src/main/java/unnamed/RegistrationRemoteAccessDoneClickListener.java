/*
 * Done-button listener for a RegistrationRemoteAccess screen. It maps the screen's scenario
 * through scenarioSwitchMap. Mapped value 1 returns result code 10 and finishes, 2 refreshes the
 * engine, opens WelcomeScreen and finishes, 4 just finishes, and any other value does nothing.
 * Looping is then turned off on the engine from getEngineForBack in every case.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.WelcomeScreen;
import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess;
import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess$1;

public final class RegistrationRemoteAccessDoneClickListener implements View.OnClickListener
{

    private RegistrationRemoteAccess access;

    public RegistrationRemoteAccessDoneClickListener(RegistrationRemoteAccess access) {
        this.access = access;
    }

    public final void onClick(View view)
    {
        // The index is the scenario minus one, so scenario 1 reads index 0; a scenario below 1 or
        // past the map's length throws.
        switch(RegistrationRemoteAccess$1.scenarioSwitchMap[RegistrationRemoteAccess.getScenario(access) - 1])
        {
        default:
            break;

        case 1: // '\001'
            Intent intent = new Intent();
            access.setResult(10, intent);
            access.finish();
            break;

        case 2: // '\002'
            RegistrationRemoteAccess.getEngineForHelp(access).refresh();
            Intent intent1 = new Intent(access, WelcomeScreen.class);
            access.startActivity(intent1);
            access.finish();
            break;

        case 4: // '\004'
            access.finish();
            break;
        }
        RegistrationRemoteAccess.getEngineForBack(access).setLooping(false);
    }
    
    
}
