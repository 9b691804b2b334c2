package unnamed;

/**
 * Represents one color option.
 */
public final class ColorOption {
    /** The color value. */
    String colorValue;

    /** Whether this color is checked. */
    public boolean checked;
    

    /** The color id. */
    int colorId;

    /**
     * Like ColorItem, but not Serializable and with no equals or hashCode, so instances compare by
     * identity.
     */
    public ColorOption (String colorValue) {
        this.colorValue = colorValue;
    }
}
