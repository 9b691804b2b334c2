/*
 * Click handler for the parental controls menu that opens a screen chosen by the clicked row's
 * label. It looks up the label through the screen's adapter. Rows the adapter disabled are
 * ignored.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.parentalcontrols.AllowedContentScreen;
import com.syvovex.qew.ui.parentalcontrols.LockScreen;
import com.syvovex.qew.ui.parentalcontrols.ParentalControlsScreen;
import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

public final class ParentalControlsItemClickListener implements AdapterView.OnItemClickListener {
	
	private ParentalControlsScreen screen;
	private Resources resources;
	
	public ParentalControlsItemClickListener(ParentalControlsScreen screen, Resources res) {
		this.screen = screen;
		this.resources = res;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Matches the adapter's rule, so a disabled "Allowed Content" row cannot be opened.
		if (view.isEnabled() == false){ 
			return;
		}

		String item = ParentalControlsScreen.getControlAdapter(this.screen).getItem(position);
		// Only three labels are handled; clicks on any other row do nothing.
		if (item.equals("Allowed Content"))
		{
			Intent  nexParentalControlsAllowedContent = new Intent(this.screen, AllowedContentScreen.class);		
			this.screen.startActivity(nexParentalControlsAllowedContent);		
		}else{			
			if (item.equals("Unlock Now"))
			{
				Intent unlockScreen_intent = new Intent(this.screen, UnlockScreen.class);
				// Tells the unlock screen that controls are already unlocked, and sets mode 0.
				unlockScreen_intent.putExtra("alreadyUnlocked", true);
				unlockScreen_intent.putExtra("unlockMode", 0);
				// Request codes 4 and 6 let the screen's onActivityResult tell the unlock and lock
				// results apart.
				this.screen.startActivityForResult(unlockScreen_intent, 4);
			}else if (item.equals("Lock Now")){
				Intent lockScreen_intent = new Intent(this.screen, LockScreen.class);

				this.screen.startActivityForResult(lockScreen_intent, 6);
			}
		}
	}
}
