package unnamed;

import android.widget.CompoundButton;

import com.syvovex.qew.ui.settings.SettingsScreen;

/**
 * Listener for the second check box of the settings screen.
 */
public final class SettingsScreenAutoPlayListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * SettingsScreen reference.
	 */
	private SettingsScreen screen;
	
	/**
	 * Constructor of SettingsScreenAutoPlayListener
	 * @param checkBoxListener the settings screen
	 */
	public SettingsScreenAutoPlayListener(final SettingsScreen checkBoxListener) {
		this.screen = checkBoxListener;
	}
		
	@Override
	public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
		// Reads the screen's second check box instead of the isChecked argument, so the override
		// flag follows that box; the button argument is ignored.
		FeaturesConfiguration.setOverrideSet(SettingsScreen.getSecondCheckBox(this.screen).isChecked());
	}
}
