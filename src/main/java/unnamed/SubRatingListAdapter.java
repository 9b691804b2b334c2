/*
 * Lists sub-ratings. Each row has one view hidden, and its checkbox is set from the stored setting
 * for the currently selected rating.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.syvovex.qew.ui.parentalcontrols.AllowedSubRatingScreen;

public final class SubRatingListAdapter extends ArrayAdapter<ContentRating> {
   private AllowedSubRatingScreen allowedSubRatingScreen;

   public SubRatingListAdapter(AllowedSubRatingScreen allowedSubRatingScreen, AllowedSubRatingScreen context) {
      super(context, 2130903070, 2131558539);
      this.allowedSubRatingScreen = allowedSubRatingScreen;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View v = super.getView(position, convertView, parent);
      // 8 is View.GONE, so this view takes no space in the layout, rather than just being
      // invisible.
      v.findViewById(2131558540).setVisibility(8);
      ContentRating r = this.getItem(position);
      // The setting is read on every bind, so rows reused while scrolling show the current saved
      // state.
      boolean enabled = PreferencesManager.isChannelEnabled(AllowedSubRatingScreen.getSelectedRating(this.allowedSubRatingScreen), r);
      ((CheckBox)v.findViewById(2131558538)).setChecked(enabled);
      return v;
   }
}
