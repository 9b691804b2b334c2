/*
 * Filters log calls by level, formats them with String.format and a thread-name prefix, and hands
 * the result to the write method a subclass supplies. Each level method compares its own level
 * number with the configured one before formatting, so a filtered message is never formatted. The
 * throwable overloads build a multi-line trace and pass it through error with a "%s" pattern, so
 * traces are filtered at the ERROR level like any other error message.
 */
package unnamed;

import java.util.IllegalFormatException;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractLogger implements Logger {

    /**
     * Threshold fixed at construction; a message passes when its level's number is at least this
     * one's.
     */
    public final LogLevel level;

    public AbstractLogger(@NotNull final LogLevel level) {
        this.level = level;
    }

    /**
     * Receives only messages that passed the threshold, already prefixed with the thread name.
     */
    protected abstract void write(LogLevel level, String msg);

    @Override
    public final void debug(final String msg, final Object... args) {
        if (LogLevel.DEBUG.level >= this.level.level) {
            final String formattedMessage = format(msg, args);
            write(LogLevel.DEBUG, formattedMessage);
        }
    }

    @Override
    public final void warn(final String msg, final Object... args) {
        if (LogLevel.WARN.level >= this.level.level) {
            final String formattedMessage = format(msg, args);
            write(LogLevel.WARN, formattedMessage);
        }
    }

    @Override
    public final void info(final String msg, final Object... args) {
        if (LogLevel.INFO.level >= this.level.level) {
            final String formattedMessage = format(msg, args);
            write(LogLevel.INFO, formattedMessage);
        }
    }

    @Override
    public final void error(final String msg, final Object... args) {
        if (LogLevel.ERROR.level >= this.level.level) {
            final String formattedMessage = format(msg, args);
            write(LogLevel.ERROR, formattedMessage);
        }
    }

    @Override
    public final void error(final String msg, final Throwable t) {
        logStackTrace(msg, t);
    }

    @Override
    public void error(final String msg, final Exception ex) {
        logStackTrace(msg, ex);
    }

    /**
     * Builds the message, then the throwable's class name with its message appended directly after
     * it, then one tab-indented "at" line per stack frame; a null throwable leaves only the
     * message and the leading break.
     */
    private void logStackTrace(final String msg, final Throwable t) {
        // construct the stack trace...
        final StringBuilder builder = new StringBuilder();
        builder.append(msg);
        builder.append("\r\n\t");

        if (t != null) {
            builder.append(t.getClass().getName());
            if (t.getMessage() != null) {
                builder.append(t.getMessage());
            }
            builder.append("\r\n");

            if (t.getStackTrace() != null) {
                for (StackTraceElement element : t.getStackTrace()) {
                    builder.append("\t\tat ");
                    builder.append(element.toString());
                    builder.append("\r\n");
                }
            }
        }
        // log
        error("%s", builder.toString());
    }

    public final String format(final String msg, final Object[] args) {
        try {
            // For thread "main", msg "x=%d" and argument 5, this yields "[main] x=5"; every \n is
            // then dropped, so the \r\n breaks built by logStackTrace reach write as bare \r.
            return "[" + Thread.currentThread().getName() + "] " + String.format(msg, args).replace("\n", "");
        }
        catch (IllegalFormatException exception) {
            error("IllegalFormatException", (Throwable) exception);
        }
        catch (Exception exception) {
            error("Terrible Exception", (Throwable) exception);
        }
        // Reached only after a format failure was logged, so the calling level method writes an
        // empty string.
        return "";
    }
}
