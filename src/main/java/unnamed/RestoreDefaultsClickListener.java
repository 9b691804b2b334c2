package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.parentalcontrols.ResetPasscodeScreen;
import com.syvovex.qew.ui.screens.SystemInfoScreenCustom;

/**
 * Restore button of the system info screen: opens the passcode reset screen with the restore
 * factory defaults flag set; a result 13 for request code 12 then shows the restore dialog.
 */
public final class RestoreDefaultsClickListener implements View.OnClickListener {
    private SystemInfoScreenCustom screen;

    public RestoreDefaultsClickListener(SystemInfoScreenCustom systemInfoScreen) {
        screen = systemInfoScreen;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(screen, ResetPasscodeScreen.class);
        intent.putExtra("RestoreFactoryDefaults", true);
        screen.startActivityForResult(intent, 12);
    }
}
