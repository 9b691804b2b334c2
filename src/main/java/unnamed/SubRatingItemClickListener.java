/*
 * Flips a sub-rating's enabled setting when its row is tapped: the row's checkbox is updated and
 * the new state is saved for the selected rating.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.syvovex.qew.ui.parentalcontrols.AllowedSubRatingScreen;

public final class SubRatingItemClickListener implements AdapterView.OnItemClickListener {
   private AllowedSubRatingScreen allowedSubRatingScreen;
   public SubRatingItemClickListener(AllowedSubRatingScreen allowedSubRatingScreen) {
      this.allowedSubRatingScreen = allowedSubRatingScreen;
   }


   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ContentRating r = AllowedSubRatingScreen.getRatingAdapter(this.allowedSubRatingScreen).getItem(position);
      // Example: a sub-rating that is enabled gives isEnabled false, so the box is unchecked and
      // the rating is saved as disabled. The checkbox id matches the one SubRatingListAdapter
      // sets.
      boolean isEnabled = !PreferencesManager.isChannelEnabled(AllowedSubRatingScreen.getSelectedRating(this.allowedSubRatingScreen), r);
      ((CheckBox)view.findViewById(2131558538)).setChecked(isEnabled);
      PreferencesManager.setChannelEnabled(AllowedSubRatingScreen.getSelectedRating(this.allowedSubRatingScreen), r, isEnabled, AllowedSubRatingScreen.getScreenLogger(this.allowedSubRatingScreen));
   }
}
