/*
 * Click handler that opens the reset-passcode screen with RestoreFactoryDefaults set to true. It
 * is started for a result under request code 12, so the main screen receives its outcome.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.MainScreen;
import com.syvovex.qew.ui.parentalcontrols.ResetPasscodeScreen;

public final class ResetPasscodeClickListener3 implements View.OnClickListener {
    private MainScreen screen;

    ResetPasscodeClickListener3(MainScreen mainScreen) {
        screen = mainScreen;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(screen, ResetPasscodeScreen.class);
        intent.putExtra("RestoreFactoryDefaults", true);
        screen.startActivityForResult(intent, 12);
    }
}
