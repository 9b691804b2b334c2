/*
 * An Action that clears the held activity's storage-failure-shown state, plus a static helper that
 * keeps a piece of work off the main thread.
 */
package unnamed;

import com.syvovex.qew.application.QewActivity;

public final class ActivityTaskRunner implements Action {

    private QewActivity activity;

    @Override
    public void perform() {
        QewActivity.clearStorageFailureShown(activity);
    }

    public ActivityTaskRunner(QewActivity activity) {

        this.activity = activity;
    }

    public ActivityTaskRunner() {}

    /**
     * On any thread other than id 1 the runnable runs at once, before this returns. On thread 1
     * this starts a NamedThread and returns without waiting. Exceptions thrown inline are logged
     * and swallowed here; NamedThread.run catches those thrown on the new thread.
     */
    public static void runInBackgroundThread(Runnable runnable) {
        try {
            // Thread id 1 is the main thread; move the work off it.
            if (Thread.currentThread().getId() == 1L) {
                new NamedThread(runnable, "runInBackgroundThread").start();
                return;
            }
            runnable.run();
        } catch (Exception e) {
            LogUtil.logException("ThreadHelper", "runInBackgroundThread:  caught exception", e);
        }
    }
}
