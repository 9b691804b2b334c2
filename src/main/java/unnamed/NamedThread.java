/*
 * A named thread whose run catches any Throwable from runTask and logs it with the thread name, so
 * the Throwable does not propagate out of the thread.
 */
package unnamed;

import android.util.Log;

public class NamedThread extends Thread {
    public NamedThread(String str) {
        super(str);
    }

    public NamedThread(Runnable runnable, String str) {
        super(runnable, str);
    }

    @Override
    public final void run() {
        try {
            runTask();
        } catch (Throwable th) {
            Log.e("thread", "Critical:" + getName(), th);
        }
    }

    /**
     * Subclasses override this. By default it runs the Runnable given to the constructor, if one
     * was given.
     */
    public void runTask() {
        super.run();
    }
}
