/*
 * Click listener that turns looping off on the screen's engine and then opens OutHomeAccessSetup
 * with a LAUNCHER_SCENARIO_PARAM extra. The extra is chosen from the screen's scenario mapped
 * through scenarioSwitchMap: mapped value 1 sends 2, value 2 sends 0, and any other value sends 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;
import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess;
import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess$1;

public final class RegistrationRemoteAccessSetupClickListener implements View.OnClickListener
{

    private RegistrationRemoteAccess access;

    public RegistrationRemoteAccessSetupClickListener(RegistrationRemoteAccess access) {
        this.access = access;
    }

    public final void onClick(View view)
    {
        RegistrationRemoteAccess.getEngine(access).setLooping(false);
        Intent intent = new Intent(access, OutHomeAccessSetup.class);
        // As in the done listener, the index is the scenario minus one; for example, scenario 3
        // reads index 2.
        switch(RegistrationRemoteAccess$1.scenarioSwitchMap[RegistrationRemoteAccess.getScenario(access) - 1])
        {
        default:
            int scenario2 =
            			OutHomeAccessSetup.LaunchScenario.SCENARIO_2;
            // The default branch covers every mapped value other than 1 and 2, and it sends the
            // literal integer 1.
            intent.putExtra("LAUNCHER_SCENARIO_PARAM", 1);
            break;
        case 2: // '\002'
            int scenario1 =
            			OutHomeAccessSetup.LaunchScenario.SCENARIO_1;
            intent.putExtra("LAUNCHER_SCENARIO_PARAM", 0);
            break;
        case 1: // '\001'
            int scenario3 =
            			OutHomeAccessSetup.LaunchScenario.SCENARIO_3;
            intent.putExtra("LAUNCHER_SCENARIO_PARAM", 2);
            break;
        }
        access.startActivity(intent);
    }

}
