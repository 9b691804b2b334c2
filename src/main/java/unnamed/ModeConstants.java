package unnamed;

/**
 * The class is final with a protected constructor, so only this package can instantiate it.
 */
public final class ModeConstants {
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	// Remote reachability of the dongle, reported by the network manager as its connection type.
	public static final int REMOTE_REACHABLE = MODE_ONE;
	public static final int REMOTE_UNREACHABLE = MODE_TWO;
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
