/*
 * Shows a rating of zero to five stars in half-star steps with five ImageViews from an inflated
 * layout. Either a rating string or a StarRating value is turned into a count of half stars. That
 * count is spent two per image from left to right, choosing full, half or empty drawables.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvovex.qew.R;

public class StarRatingView extends LinearLayout {

    /**
     * Each constant's ordinal equals its number of half stars, from 0 for ZERO_STAR to 10 for
     * FIVE_STAR, which both setStarRating overloads rely on.
     */
    public static enum StarRating {
        ZERO_STAR,
        HALF_STAR,
        ONE_STAR,
        ONE_AND_HALF_STAR,
        TWO_STAR,
        TWO_AND_HALF_STAR,
        THREE_STAR,
        THREE_AND_HALF_STAR,
        FOUR_STAR,
        FOUR_AND_HALF_STAR,
        FIVE_STAR
    }

    /**
     * Filled in layout order by initViews; slots left null are skipped when drawing.
     */
    private ImageView[] stars = new ImageView[5];

    /**
     * Holds the half-star count, and only the string overload updates it.
     */
    public int rating = 0;

    public StarRatingView(Context context) {
        super(context);
        initViews();
    }

    public StarRatingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_star_rating, this, true);
        stars[0] = (ImageView) findViewById(R.id.Rating_0);
        stars[1] = (ImageView) findViewById(R.id.Rating_1);
        stars[2] = (ImageView) findViewById(R.id.Rating_2);
        stars[3] = (ImageView) findViewById(R.id.Rating_3);
        stars[4] = (ImageView) findViewById(R.id.Rating_4);
    }

    /**
     * Set star rating using a rating text string, one star per character.
     *
     * @param ratingText rating text.
     */
    public void setStarRating(String ratingText) {
        // Two half stars per character, minus one when the text ends with "+": "***" gives 6
        // (THREE_STAR) and "***+" gives 8 - 1 = 7 (THREE_AND_HALF_STAR). Empty text gives
        // ZERO_STAR. The count must stay within 0 to 10, so at most five characters, or six when
        // the last is "+".
        int i = ratingText.length() * 2;

        if (ratingText.endsWith("+")) {    // If "+" add a half star
            i--;
        }
        rating = i;
        setStarRating(StarRating.class.getEnumConstants()[i]);
    }

    /**
     * Set star rating to be displayed
     *
     * @param starRating  StarRating Enumerated rating value.
     */
    public void setStarRating(StarRating starRating) {
        // Example: THREE_AND_HALF_STAR (7) leaves 7, 5 and 3 for the first three images (full), 1
        // for the fourth (half) and -1 for the fifth (empty).
        int star = starRating.ordinal();
        for (ImageView starView : stars) {
            if (starView == null) {
                continue;
            }
            if (star <= 0) {
                starView.setImageResource(R.drawable.seekbar_star_empty);
            } else if (star == 1) {
                starView.setImageResource(R.drawable.seekbar_star_half);
            } else {
                starView.setImageResource(R.drawable.seekbar_star_full);
            }
            star -= 2;
        }
    }

}
