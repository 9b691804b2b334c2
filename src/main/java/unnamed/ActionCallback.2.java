package unnamed;

/**
 * A callback with no arguments and no result, so any outcome must be kept by the implementer.
 */
public interface ActionCallback {
	void execute();
}
