package unnamed;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * TV parental guideline ratings, from the mildest to the strictest. Declaration order matters,
 * because getLowerRatings returns the constants declared before this one and getHigherRatings
 * those declared after it.
 */
public enum TvRating2 {
    TV_Y,
    TV_Y7,
    TV_G,
    TV_PG,
    TV_14,
    TV_MA;

    /**
     * Uses the constant name with hyphens, so TV_PG prints "TV-PG".
     */
    @Override
    public final String toString() {
        return name().replace('_', '-');
    }

    /**
     * The constant name, which TvRating.parse reads back.
     */
    public final String getName() {
        return name();
    }

    /**
     * Accepts '-' or '_' in any letter case, so "tv-pg" gives TV_PG. An unknown label or null
     * gives null.
     */
    public static TvRating2 fromLabel(@Nullable String label) {
        if (label == null) return null;
        label = label.replace('-', '_');
        for (TvRating2 rating : TvRating2.values()) {
            if (label.equalsIgnoreCase(rating.name())) return rating;
        }
        return null;
    }

    /**
     * For example, TV_G gives [TV_Y, TV_Y7], and TV_Y gives an empty list.
     */
    public final ArrayList<TvRating2> getLowerRatings() {
        ArrayList<TvRating2> list = new ArrayList<TvRating2>();
        for (TvRating2 rating : TvRating2.values()) {
            if (rating == this) return list;
            list.add(rating);
        }
        return list;
    }

    /**
     * For example, TV_14 gives [TV_MA], and TV_MA gives an empty list.
     */
    public final ArrayList<TvRating2> getHigherRatings() {
        ArrayList<TvRating2> list = new ArrayList<TvRating2>();
        boolean after = false;
        for (TvRating2 rating : TvRating2.values()) {
            if (after) list.add(rating);
            if (rating == this) after = true;
        }
        return list;
    }
}
