/*
 * Click handler for a rating row's icon. An enabled category opens the sub-rating screen for that
 * rating. A disabled one is made the exclusive category, and the shared allowed-content list is
 * told its data changed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.parentalcontrols.AllowedContentScreen;
import com.syvovex.qew.ui.parentalcontrols.AllowedSubRatingScreen;

final class RatingClickListener implements View.OnClickListener {
    private TvRating2 item;
    private SectionedAdapter.ContentRatingAdapter adapter;

    RatingClickListener(SectionedAdapter.ContentRatingAdapter adapter, TvRating2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        boolean enabled = PreferencesManager.isCategoryEnabled(item);
        if (enabled) {
            Intent intent = new Intent(adapter.getContext(), AllowedSubRatingScreen.class);
            // The putExtra overload chosen here requires TvRating2 to be Serializable or
            // Parcelable.
            intent.putExtra("rating", item);
            adapter.getContext().startActivity(intent);
        } else {
            PreferencesManager.setCategoryExclusive(item);
            AllowedContentScreen.getSharedManager().notifyDataSetChanged();
        }
    }
}
