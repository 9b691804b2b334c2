package unnamed;

import android.os.AsyncTask;

final class RemoteNomadFoundRunnable implements Runnable {
    private NomadFindTask task;

    RemoteNomadFoundRunnable(NomadFindTask nomadFindTask) {
        this.task = nomadFindTask;
    }

    /**
     * Notifies all find-task listeners, then stores the result and marks the task finished.
     */
    public final void run() {
        this.task.logger.info("NomadFindTask notifying listeners OnRemoteNomadFound ");
        ListenerRegistry<NomadCheckCallback> deviceListeners = DeviceManager.getInstance().findTaskListeners;
        this.task.logger.debug("NomadFindTask mNomadFindTaskListener.size() = " + deviceListeners.size());
        DispatchBinding taskListener = new DispatchBinding(this, deviceListeners);
        // Listeners run before setFindResult and before the status becomes FINISHED.
        deviceListeners.notifyListeners(taskListener);
        DeviceManager.getInstance().setFindResult(this.task.findResult);
        this.task.status = AsyncTask.Status.FINISHED;
    }
}
