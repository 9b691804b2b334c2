package unnamed;

public final class NamedItemFilter {

    private String key;
    private DeviceListUpdater collection;

    /**
     * Throws ClassCastException for non-NamedItem input and NullPointerException if key is null. A
     * null id never matches.
     */
    public final NamedItem matches(Object element) {
        NamedItem candidate = (NamedItem) element;

        // Return the element only if the ID matches the
        // value specified in the item filter
        if (key.equalsIgnoreCase(candidate.getId()))
            return candidate;

        return null;
    }

    /**
     * The match is case-insensitive, so keys differing only in letter case are treated as equal.
     */
    public NamedItemFilter(DeviceListUpdater collection, String key) {
        this.collection = collection;
        this.key = key;
    }
}
