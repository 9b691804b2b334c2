/*
 * Completes a nomad find task: dispatches a download result notice to the device manager's
 * find-task listeners, then removes the task's callback from them and marks the task FINISHED.
 */
package unnamed;

import android.os.AsyncTask;

final class NomadFindNotifier implements Runnable {
    private NomadFindTask task;

    NomadFindNotifier(NomadFindTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.logger.error("NomadFindTask notifying listeners OnLanNomadFound ");
        ListenerRegistry listenerRegistry = DeviceManager.getInstance().findTaskListeners;
        this.task.logger.info("NomadFindTask mNomadFindTaskListener.size() = " + listenerRegistry.size());
        listenerRegistry.dispatch(new DownloadResultNotifier(this, listenerRegistry, listenerRegistry));
        NomadFindTask finishedTask = this.task;
        DeviceManager.getInstance().removeFindTaskListener(finishedTask.callback);
        // Set last, so the task reads FINISHED only after its listeners were notified.
        finishedTask.status = AsyncTask.Status.FINISHED;
    }
}
