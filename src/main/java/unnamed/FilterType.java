package unnamed;

/**
 * The content filters of the browse screens. Screens pass a filter to one another as its ordinal
 * ("FilterChosen"), and the phone filter list shows the first four in this order.
 */
public enum FilterType {
    ALL,
    MOVIES,
    SPORTS,
    TVSHOWS,
    READFORDOWNLOAD,
    FAVORITE,
    DVR,
    DEVICE;

    /**
     * The filter with the given ordinal, or null when there is none.
     */
    public static FilterType fromValue(int value) {
        FilterType[] all = values();
        return value >= 0 && value < all.length ? all[value] : null;
    }
}
