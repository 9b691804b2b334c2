/*
 * An enum with no constants serves only as a holder for four int codes, 1 through 4.
 */
package unnamed;

public enum IntEnumConstants {
    ;

    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;

    private static final int[] allValues = {FIRST, SECOND, THIRD, FOURTH};

    public static int[] getAllValues() {
        // Hands out a copy, so callers can't alter the shared array.
        return allValues.clone();
    }
}
