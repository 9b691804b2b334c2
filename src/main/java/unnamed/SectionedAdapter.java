/*
 * List adapter that joins several sub-adapters into one list, with a header row before each.
 * Sections live in a LinkedHashMap from header title to adapter, so insertion order fixes row
 * order. Each section takes its adapter's count plus one rows. Every position method walks the
 * sections in that order and subtracts each section's size until the position falls inside one;
 * offset 0 in a section is its header. Headers use view type 0 and are disabled. The nested
 * adapters draw rating rows whose checkboxes mirror stored preferences.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.syvovex.qew.ui.parentalcontrols.AllowedContentScreen;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class SectionedAdapter extends BaseAdapter {
    /**
     * Draws header rows. getView passes it the section's index rather than its title, so its n-th
     * item must be the n-th section's header.
     */
    public final ArrayAdapter<String> headerAdapter;
    /**
     * Raw map from header title to Adapter. The walk methods cast keys to String and values to
     * Adapter, so only those may be put in.
     */
    public final LinkedHashMap sections;
    public final Logger helper;

    /**
     * Rows for top-level ratings. The checkbox shows whether the category is enabled, and the
     * sub-rating icon appears only when the parsed rating has sub-ratings.
     */
    public static final class ContentRatingAdapter extends ArrayAdapter<TvRating2> {
        private final Logger mLogger;

        public ContentRatingAdapter(AllowedContentScreen context, List ratings, Logger helper) {
            super(context, 2130903070, 2131558539, ratings);
            mLogger = helper;
        }
        
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View layout = super.getView(position, convertView, parent);
            ImageView icon = (ImageView) layout.findViewById(2131558540);
            TvRating2 rating = (TvRating2) getItem(position);
            CheckBox checkbox = (CheckBox) layout.findViewById(2131558538);
            boolean enabled = PreferencesManager.isCategoryEnabled(rating);
            checkbox.setChecked(enabled);
            TvRating mpaaCategory = TvRating.parse(rating.getName(), mLogger);
            List subratings = null;
            
            // A null parse result counts as zero sub-ratings, which hides the icon.
            if (mpaaCategory != null) {
            	subratings = mpaaCategory.getSubratings();
            }
            else
            {
            	subratings = Collections.emptyList();
            }
            
            if (subratings.size() > 0) {
                icon.setVisibility(View.VISIBLE);
                // A new listener is attached each time the row is drawn, so a recycled view acts
                // on the rating at its current position.
                icon.setOnClickListener(new RatingClickListener(this, rating));
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's layout space.
                icon.setVisibility(View.INVISIBLE);
            }
            return layout;
        }
    }

    /**
     * Rows for sub-ratings. The checkbox mirrors isFeatureEnabled and the icon is always hidden.
     * As an inner class, each instance is bound to a SectionedAdapter.
     */
    public final class SubRatingAdapter extends ArrayAdapter<MpaaRating> {
        private SectionedAdapter outer;

        public SubRatingAdapter(Context context, List subRatings) {
            super(context, 2130903070, 2131558539, subRatings);
            outer = SectionedAdapter.this;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View layout = super.getView(position, convertView, parent);
            MpaaRating subRating = (MpaaRating) getItem(position);
            CheckBox checkbox = (CheckBox) layout.findViewById(2131558538);
            boolean enabled = PreferencesManager.isFeatureEnabled(subRating);
            checkbox.setChecked(enabled);
            ImageView icon = (ImageView) layout.findViewById(2131558540);
            icon.setVisibility(View.INVISIBLE);
            return layout;
        }
    }
    
    public SectionedAdapter(AllowedContentScreen context, Logger helper) {
        this.sections = new LinkedHashMap();
        this.helper = helper;
        // The header adapter starts empty. Titles must be added to it in section order before
        // getView can draw headers.
        this.headerAdapter = new ArrayAdapter(context, 2130903143);
    }

    /**
     * Example: section A has 2 items and B has 3, so their sizes are 3 and 4. Position 0 is "A",
     * and 1–2 are A's items 0–1. For position 5, subtracting A's size leaves 2, which is B's item
     * 1. Positions past the total return null.
     */
    @Override
    public final Object getItem(int position) {
        Object item;
        for (String section : (Set<String>) sections.keySet()) {
            Adapter adapter = (Adapter) sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                item = section;
            } else if (position < size) {
                item = adapter.getItem(position - 1);
            } else {
                position -= size;
                continue;
            }
            return item;
        }
        return null;
    }

    @Override
    public final int getCount() {
        // Each section adds one header row plus its adapter's rows. An empty map gives 0.
        int total = 0;
        for (Adapter adapter : (Collection<Adapter>) sections.values()) {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public final int getViewTypeCount() {
        // One type for headers plus every sub-adapter's types. This total leaves room for the
        // offsets that getItemViewType adds, so types from different sections never collide.
        int count = 1;
        for (Adapter adapter : (Collection<Adapter>) sections.values()) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    /**
     * Example: A has 2 rows and 1 type, and B has 1 type. Position 4 is past A's size of 3, so it
     * becomes 1 and the offset becomes 2. That gives B's type 0 plus 2, which is 2. Positions past
     * the end return -1.
     */
    @Override
	public final int getItemViewType(int position) {
        int viewtype, offset = 1;

        for (Object section : sections.keySet()) {
            Adapter adapter = (Adapter) sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                viewtype = 0;
            } else if (position < size) {
                viewtype = offset + adapter.getItemViewType(position - 1);
            } else {
                position -= size;
                offset += adapter.getViewTypeCount();
                continue;
            }
            return viewtype;
        }
        return -1;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Headers (type 0) are disabled. A position past the end gives -1 and counts as enabled.
        return getItemViewType(position) != 0;
    }

    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        // This counts sections walked, and the count is the index used for the header adapter.
        int section_number = 0;

        for (String section : (Set<String>) sections.keySet()) {
            Adapter adapter = (Adapter) sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return headerAdapter.getView(section_number, convertView, parent);
            }
            if (position < size) {
                // Rows are delegated with the row's offset inside the section. The convertView
                // given here matches this section because view types never overlap across
                // sections.
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
            section_number++;
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they shift whenever sections are added or resized.
        return position;
    }
}
