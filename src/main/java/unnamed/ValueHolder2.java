/*
 * Pairs an Integer id with a checked flag that holds its selection state.
 */
package unnamed;

public final class ValueHolder2 {
    public boolean checked;
    Integer value;

    public ValueHolder2(Integer audioId) {
        this.value = audioId;
    }
}
