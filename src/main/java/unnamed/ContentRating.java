package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Codes must stay unique, since fromCode returns the first match.
 */
public enum ContentRating {
    V ("V", "Violence"), L("L", "Language Content"), S("S", "Sexual Content"), D ("D", "Suggestive Dialogue"),
    FV ("FV", "Fantasy Violence");


    /**
     * The content rating code.
     */
    public final String code;

    /**
     * A text description of the content rating.
     */
    private final String description;

    ContentRating(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns a content rating object identified by the given code or null if no match found.
     */
    @Nullable
    public static ContentRating fromCode(@NotNull String code) {
        // Matches case-insensitively, so "fv" gives FV; returns null when nothing matches.
        for (ContentRating r : ContentRating.values()) {
            if (r.code.equalsIgnoreCase(code)) {
                return r;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        // Example: FV prints as "FV - Fantasy Violence".
        return code + " - " + description;
    }

}
