package unnamed;

/**
 * The class is final with a protected constructor, so only this package can instantiate it.
 */
public final class ModeConstants {
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;

	protected ModeConstants() {
	}
}
