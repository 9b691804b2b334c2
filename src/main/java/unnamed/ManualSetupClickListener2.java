/*
 * Handles a click on the add-device screen by first running the screen's static manual-setup
 * preparation and then starting the manual setup activity from that same screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.activation.ManualSetupScreen;

public final class ManualSetupClickListener2 implements View.OnClickListener {
    private AddDeviceScreen screen;

    public ManualSetupClickListener2(AddDeviceScreen screen) {
        this.screen = screen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddDeviceScreen.prepareManualSetup(this.screen);
        this.screen.startActivity(new Intent(this.screen, ManualSetupScreen.class));
    }
}
