package unnamed;

import android.os.AsyncTask;

final class NomadFindOfflineTask implements Runnable {
    private NomadFindTask task;

    NomadFindOfflineTask(NomadFindTask nomadFindTask) {
        this.task = nomadFindTask;
    }

    /**
     * First tells find listeners the device is offline, then removes the task's own listener and marks the
     * task finished.
     */
    @Override // java.lang.Runnable
    public final void run() {
        this.task.logger.error("NomadFindTask notifying listeners onOffline ");
        ListenerRegistry listenerRegistry = DeviceManager.getInstance().findTaskListeners;
        this.task.logger.info("NomadFindTask mNomadFindTaskListener.size() = " + listenerRegistry.size());
        listenerRegistry.dispatch(new NomadOfflineEvent(this, listenerRegistry));
        NomadFindTask nomadFindTask = this.task;
        DeviceManager.getInstance().removeFindTaskListener(nomadFindTask.callback);
        nomadFindTask.status = AsyncTask.Status.FINISHED;
    }
}
