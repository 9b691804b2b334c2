/*
 * Updates parental-control choices when a row of allowed content is tapped. The row's view type
 * decides whether the item is treated as an MPAA rating or a TV rating; the choice is saved
 * through PreferencesManager and the list is redrawn.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.parentalcontrols.AllowedContentScreen;

public final class AllowedContentItemClickListener implements AdapterView.OnItemClickListener {
   private AllowedContentScreen allowedContentScreen;

   public AllowedContentItemClickListener(AllowedContentScreen allowedContentScreen) {
      this.allowedContentScreen = allowedContentScreen;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The content manager is reached statically, not through the stored screen. View types other
      // than 1 and 2 do nothing.
      switch(AllowedContentScreen.getContentManager().getItemViewType(position)) {
      case 1:
         PreferencesManager.setFeatureExclusive((MpaaRating)AllowedContentScreen.getContentManager().getItem(position));
         AllowedContentScreen.getContentManager().notifyDataSetChanged();
         break;
      case 2:
         PreferencesManager.setCategoryExclusive((TvRating2)AllowedContentScreen.getContentManager().getItem(position));
         AllowedContentScreen.getContentManager().notifyDataSetChanged();
      }
   }
}
