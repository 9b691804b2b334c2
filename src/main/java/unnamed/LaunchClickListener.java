/*
 * Click handler for the main screen that opens either the login screen or a disclaimer dialog,
 * depending on the numeric string given at construction.
 */
package unnamed;


import com.syvovex.qew.R;
import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.LoginScreen;
import com.syvovex.qew.ui.MainScreen;

public final class LaunchClickListener implements View.OnClickListener {

    private MainScreen screen;
    private String value;

    public LaunchClickListener(MainScreen ctx, String timosessionId) {
        screen = ctx;
        value = timosessionId;
    }

    @Override
    public final void onClick(View arg0) {
        // The stored string is parsed on every click, so a non-numeric value throws
        // NumberFormatException here; only the value 100 leads to login.
        if (Integer.parseInt(value) == 100) {
            Intent intent = new Intent(screen, LoginScreen.class);
            intent.putExtra("LAUNCHER_SCENARIO_PARAM", 1);
            // The login screen is started for a result with request code 0, and the launcher
            // scenario extra is set to 1.
            screen.startActivityForResult(intent, 0);
        } else {
            // Any other number shows the two-button disclaimer dialog, whose cancel and accept
            // buttons each get their own main-screen listener.
            MainScreen target = screen;
            (new CustomDialog()).showTwoButtonDialog(target,
                                                     target.getString(R.string.disclaimer_dialog_title),
                                                     target.getString(R.string.disclaimer_dialog_body),
                                                     new ResetPasscodeClickListener3(target),
                                                     new MainScreenConfirmListener(target),
                                                     target.getString(R.string.disclaimer_cancel_label),
                                                     target.getString(R.string.disclaimer_accept_label));
        }
    }
}
