package unnamed;

import android.os.AsyncTask;

final class RemoteNomadFoundRunnable implements Runnable {
    private NomadFindTask task;

    RemoteNomadFoundRunnable(NomadFindTask nomadFindTask) {
        this.task = nomadFindTask;
    }

    /**
     * Notifies all find-task listeners, then removes the task's own listener and marks the task finished.
     */
    public final void run() {
        this.task.logger.info("NomadFindTask notifying listeners OnRemoteNomadFound ");
        ListenerRegistry<NomadCheckCallback> deviceListeners = DeviceManager.getInstance().findTaskListeners;
        this.task.logger.debug("NomadFindTask mNomadFindTaskListener.size() = " + deviceListeners.size());
        DispatchBinding taskListener = new DispatchBinding(this, deviceListeners);
        // Listeners run before the task's own listener is removed and before the status becomes FINISHED.
        deviceListeners.dispatch(taskListener);
        DeviceManager.getInstance().removeFindTaskListener(this.task.callback);
        this.task.status = AsyncTask.Status.FINISHED;
    }
}
