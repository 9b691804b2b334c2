/*
 * Logging contract with error, warn, info and debug levels. The default methods map onto these:
 * log to info, trace and verbose to debug, and logThrowable to the Throwable form of error.
 */
package unnamed;

public interface Logger {

    void error(String message, Object... args);

    void error(String message, Exception ex);

    void error(String message, Throwable throwable);

    void warn(String message, Object... args);

    void info(String message, Object... args);

    void debug(String message, Object... args);

    default void log(String message) { info(message); }

    default void trace(String message) { debug(message); }

    default void verbose(String message) { debug(message); }

    default void logThrowable(String message, Throwable throwable) { error(message, throwable); }
}
