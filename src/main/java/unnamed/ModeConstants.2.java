package unnamed;

public final class ModeConstants {

    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    private final static int[] MODES = new int[]{MODE_ONE, MODE_TWO};

    /**
     * Returns a copy so callers cannot change the shared array.
     */
    public static int[] getModes() {
        return MODES.clone();
    }

    protected ModeConstants() {
    }

}
