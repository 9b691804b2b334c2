/*
 * Integer constants with a values() method, so the three kinds can be iterated like an enum.
 */
package unnamed;

/** Integer constants used as an enumeration. */
public final class ChoiceKind {
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;

	private static final int[] KINDS = new int[] { KIND_ONE, KIND_TWO,
			KIND_THREE };

	public static int[] values() {
		// A copy is returned, so callers cannot reorder or change the shared array.
		return KINDS.clone();
	}

	protected ChoiceKind() {

	}

}
