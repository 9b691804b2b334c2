package unnamed;

import android.view.View;
import android.widget.Toast;

import com.syvovex.qew.ui.screens.SystemInfoScreenCustom;

/**
 * Shows the whole text of a system info field that is too narrow for it, as a long toast.
 */
public final class ShowMessageToastListener implements View.OnClickListener {
    private SystemInfoScreenCustom screen;
    private String message;

    public ShowMessageToastListener(SystemInfoScreenCustom systemInfoScreen, String message) {
        this.screen = systemInfoScreen;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(this.screen, this.message, Toast.LENGTH_LONG).show();
    }
}
