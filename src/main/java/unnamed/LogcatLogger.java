/*
 * A logger that writes to Android logcat under an injected tag. The injected log level is passed
 * to the AbstractLogger base class.
 */
package unnamed;

import android.util.Log;

import javax.inject.Inject;
import javax.inject.Named;

public final class LogcatLogger extends AbstractLogger {

    private String tag;

    @Override
    protected void write(LogLevel level, String message) {

        switch (level) {

            case INFO:

                Log.i(tag, message);
                return;
            case WARN:

                Log.w(tag, message);
                return;
            case ERROR:

                Log.e(tag, message);
                return;
            // Any level other than INFO, WARN and ERROR is written at debug priority.
            default:

                Log.d(tag, message);
                return;
        }
    }

    /**
     * The injector supplies both values, by the names fling and loglevel.
     */
    @Inject
    public LogcatLogger(@Named("fling") String tag, @Named("loglevel") LogLevel logLevel) {

        super(logLevel);
        this.tag = tag;
    }
}
