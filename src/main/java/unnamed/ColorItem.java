/*
 * Serializable color option holding a value string, a checked flag and an id; two items are equal
 * when both the id and the value strings match, regardless of checked.
 */
package unnamed;

import java.io.Serializable;

/**
 * Represents one color option
 */
public final class ColorItem implements Serializable {
    /** The color value. */
    public String colorValue;

    /** Whether this color is checked. */
    public boolean checked;

    /** The color id. */
    int colorId;

    public ColorItem(String name) {
        this.colorValue = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ColorItem)) {
            return false;
        }

        ColorItem lang = (ColorItem) obj;
        // The other item's colorValue is dereferenced when the ids match, so it must be non-null
        // at that point.
        if (lang.colorId == this.colorId) {
            if (lang.colorValue.equals(this.colorValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on the id, so items that are equal always hash alike.
        return this.colorId - 2090;
    }

    @Override
    public final String toString() {
        return "Color ID: " + this.colorId +
               ", Color value: " + this.colorValue +
               ", isChecked = " + this.checked;
    }
}
