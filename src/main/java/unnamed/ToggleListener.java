package unnamed;

/**
 * Two-method callback that reports a toggle becoming enabled or disabled, each call carrying a
 * flag.
 */
public interface ToggleListener {
	
	void onEnabled(boolean wasEnabled);
	
	void onDisabled(boolean wasDisabled);
	
}
