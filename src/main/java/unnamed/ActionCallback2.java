package unnamed;

/**
 * A callback with no arguments and no result, so any outcome must be kept by the implementer.
 * The player database runs it for each listener when a media is marked watched.
 */
public interface ActionCallback2 {
	void execute();
}
