/*
 * Mutable box for one value that several parser listeners share through the public value field.
 */
package unnamed;

public final class ValueHolder<T> {
	public T value;

	private ValueHolder() {

	}

	public ValueHolder(byte b) {
		this();
	}
}
