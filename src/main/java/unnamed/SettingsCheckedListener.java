/*
 * Keeps the features override in step with a settings checkbox. Any checked change on a button
 * this is attached to reads the screen's first checkbox and passes its state to
 * FeaturesConfiguration, ignoring the event's own button and value.
 */
package unnamed;

import android.widget.CompoundButton;

import com.syvovex.qew.ui.settings.SettingsScreen;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener{

    private SettingsScreen screen;

    public SettingsCheckedListener(SettingsScreen screen) {

        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked){

        FeaturesConfiguration.setOverrideEnabled(SettingsScreen.getFirstCheckBox(this.screen).isChecked());
    }
}
