package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * The provider of a string.
 */
public interface StringSource {

	/**
	 * Both methods may return null; callers must check the result.
	 */
	@Nullable
	String getString();

	@Nullable
	String resolveString(String defaultValue, boolean force);

}
