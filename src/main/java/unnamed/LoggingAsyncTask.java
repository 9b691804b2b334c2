/*
 * An AsyncTask base that wraps the subclass's background work with start and end log lines and
 * catches whatever that work throws. doInBackground looks up a Logger from the app injector,
 * stores it for later calls, and then runs doInBackgroundLocal. While no logger is stored,
 * messages go to logcat instead.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

public abstract class LoggingAsyncTask<T, E, R> extends AsyncTask<T, E, R> {
    private static final String TAG = "[AsyncTask]";
    private Logger logger;

    protected Logger getLogger() {
        return this.logger;
    }

    @Override
    protected final R doInBackground(T... objArr) {
        // The logger is fetched on the background thread at each run. Any logStart or logEnd call
        // made before this point falls back to Log.d.
        Logger injectorMain = QewActivityAction.getInstance().injector.getInstance(Logger.class);
        this.logger = injectorMain;
        R r = null;
        try {
            logStart();
            r = doInBackgroundLocal(objArr);

        } catch (Throwable th) {
            if (injectorMain != null) {
                injectorMain.error("Exception:", th);
            }
        }
        logEnd();
        return r;
    }

    private void logMessage(Logger logger2, String str) {
        if (logger2 == null) {
            Log.d(TAG, str);
        } else {
            // With a logger present, every message, start and end lines included, is written at
            // error level.
            logger2.error(str);
        }
    }

    public void logStart() {
        logMessage(this.logger, toString() + " start");
    }

    public void logEnd() {
        logMessage(this.logger, toString() + " end");
    }

    /**
     * On API 11 and later the task runs on the shared thread pool, so several tasks can run in
     * parallel. On older versions plain execute is used.
     */
    @TargetApi(11)
    public void executeTask(T... tArr) {
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tArr);
        } else {
            execute(tArr);
        }
    }

    protected abstract R doInBackgroundLocal(T... tArr);
}
