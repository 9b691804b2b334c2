package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public enum Category {
    /**
     * Declaration order runs from TV-Y up to TV-MA; getLowerRatings and getHigherRatings depend on
     * it.
     */
    TV_Y("TV-Y"), TV_Y7("TV-Y7"), TV_G("TV-G"), TV_PG("TV-PG"), TV_14("TV-14"), TV_MA("TV-MA");

    @NotNull
    public final ArrayList<Category> getLowerRatings() {
        ArrayList<Category> a = new ArrayList<Category>();
        Category[] v = Category.values();
        for (Category c : v) {
            if (c == this) break;
            else a.add(c);
        }
        return a;
    }

    @NotNull
    public final ArrayList<Category> getHigherRatings() {
        ArrayList<Category> a = new ArrayList<Category>();
        List<Category> v = Arrays.asList(Category.values());
        Collections.reverse(v);
        for (Category c : v) {
            if (c == this) break;
            else a.add(c);
        }
        return a;
    }

    /**
     * the pattern in the name of the media category
     */
    private final String label;

    /**
     * private Constructor
     *
     * @param label the pattern in the name of the media
     *              category
     */
    private Category(String label) {
        this.label = label;
    }

    /**
     * Overrides the toString to return the label, not the
     * name
     *
     * @see Category#label
     */
    @Override
    public final String toString() {
        return label;
    }

    /**
     * returns the Category enum value for a label pattern
     *
     * @param label the pattern to look for
     * @return the Category enum represented by the label
     * pattern
     */
    public static Category fromLabel(String label) {
        // Turns a label like TV-PG into TV_PG. An unknown label throws IllegalArgumentException, a
        // null one NullPointerException.
        return Category.valueOf(label.replace('-', '_'));
    }

    public final String getName() {
        return name();
    }
}
