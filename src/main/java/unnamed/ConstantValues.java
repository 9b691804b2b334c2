/*
 * Holds the five int constants 1 to 5 and, through copyValues, hands out their values in array
 * form.
 */
package unnamed;

public final class ConstantValues {
	public static int[] copyValues() {
		// Array clone returns a fresh array on each call, so writes to the result never reach the
		// private VALUES array.
		return ConstantValues.VALUES.clone();
	}
	protected ConstantValues() {
	}
	public static final int VALUE_ONE = 1;
	public static final int VALUE_TWO = 2;
	public static final int VALUE_THREE = 3;
	public static final int VALUE_FOUR = 4;
	public static final int VALUE_FIVE = 5;
	private static final int[] VALUES = {VALUE_ONE, VALUE_TWO, VALUE_THREE, VALUE_FOUR, VALUE_FIVE};
}
