/*
 * Runnable that, when run, calls clear on the StorageManager it was built with.
 */
package unnamed;

final class TaskRunnable implements Runnable {
    private StorageManager task;

    TaskRunnable(StorageManager dialogTask) {
        this.task = dialogTask;
    }

    @Override
    public final void run() {
        this.task.clear();
    }
}
