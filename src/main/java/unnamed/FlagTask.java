/*
 * Named worker thread that calls QewEngineManager.disableDownloadServices. It passes the flag
 * given at construction, with true for the other two arguments.
 */
package unnamed;

final class FlagTask extends NamedThread {
    private QewEngineManager owner;
    private boolean enabled;
    private boolean retry;
    private boolean notify;
    FlagTask(QewEngineManager qewEngine, String str, boolean flag1) {

        super(str);
        owner = qewEngine;
        enabled = flag1;
        // No constructor takes these two, so every run passes true for both.
        retry = true;
        notify = true;

    }

    @Override
    public final void runTask() {

        boolean flag = enabled;
        boolean flag2 = retry;
        boolean flag3 = notify;
        QewEngineManager engine = owner;

        engine.disableDownloadServices(flag, flag2, flag3);

    }

}
