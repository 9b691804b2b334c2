/*
 * Logger that sends messages to the DeviceCommunicationManager's native Log call under the
 * "[NATIVE]" tag, turning each LogLevel into a NativeLogLevel code.
 */
package unnamed;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;

import org.jetbrains.annotations.NotNull;

public final class NativeLogger extends AbstractLogger {
    private final DeviceCommunicationManager manager;

    public NativeLogger(@NotNull DeviceCommunicationManager manager, @NotNull LogLevel logLevel) {
        super(logLevel);
        this.manager = manager;
    }

    @Override
    protected final void write(LogLevel logLevel, String message) {
        NativeLogLevel nativeLevel;
        switch(logLevel) {
            case DEBUG:
                nativeLevel = NativeLogLevel.DEBUGV;
                break;
            case INFO:
                nativeLevel = NativeLogLevel.INFOV;
                break;
            case WARN:
                nativeLevel = NativeLogLevel.WARNV;
                break;
            case ERROR:
                nativeLevel = NativeLogLevel.ERRORV;
                break;
            // Any level other than DEBUG, INFO, WARN and ERROR is sent as TRACEV, code 10.
            default:
                nativeLevel = NativeLogLevel.TRACEV;
        }

        this.manager.Log("[NATIVE]", nativeLevel.value, message);
    }

    @Override
    public final void error(String message, Exception throwable) {
        LogLevel level = LogLevel.ERROR;
        String text = message + throwable.getMessage();
        if (level.level >= this.level.level) {
            write(level, super.format(text, new Object[0]));
        }
    }
}
