package unnamed;

import android.widget.CompoundButton;

import com.syvovex.qew.ui.settings.SettingsScreen;

/**
 * Listener for the third check box of the settings screen.
 */
public final class SettingsScreenCheckListener implements
		CompoundButton.OnCheckedChangeListener {

    /**
     * Settings screen for setting options.
     */
	private SettingsScreen screen;
	
	/**
	 * Constructor of SettingsScreenCheckListener.
	 * @param checkBoxListener the settings screen
	 */
	public SettingsScreenCheckListener(final SettingsScreen checkBoxListener) {
		this.screen = checkBoxListener;
	}
		
	@Override
	public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
		// Reads the screen's third check box rather than the isChecked argument, so the
		// override-all flag follows that box; the button argument is ignored.
		FeaturesConfiguration.setOverrideAll(SettingsScreen.getThirdCheckBox(this.screen).isChecked());
	}
	
}
