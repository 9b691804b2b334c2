/*
 * Background task that re-runs DRM activation. It marks the app inactive, clears local media and
 * builds a fresh upgrade controller on the owner. It then either initializes DRM or runs the
 * upgrade. When either was started, it blocks on the controller's event queue until an event
 * arrives. It then records the upgrade flag and a registration-success status. Finally it posts
 * either a refresh runnable or a failure runnable to the engine handler, chosen by the
 * controller's upgrading flag.
 */
package unnamed;

import android.util.Log;

import com.syvovex.qew.engine.directv.DirectvService;
import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.base.VGDrmInitializationException;

final class DrmReactivationTask extends NamedThread {
    private DrmManager owner;
    private ScreenHolder2 listener;

    DrmReactivationTask(DrmManager screenHolder, String str, ScreenHolder2 screenHolder2) {
        super(str);
        this.owner = screenHolder;
        this.listener = screenHolder2;
    }

    @Override
    public final void runTask() {
        PreferencesManager.setActivated(false);
        QewEngineManager.getInstance().clearLocalMedia();
        // The new controller replaces any earlier one on the owner, so everything below uses this
        // run's tracker, context, callbacks and config.
        owner.upgradeController = new DrmUpgradeController(owner, owner.deviceManager, owner.logger, this.listener);
        DrmUpgradeController upgrade = owner.upgradeController;
        EventQueueHolder eventQueueHolder = upgrade.tracker;
        // Emptying the queue before any work starts keeps a leftover event from ending the wait
        // below early. A failure here is only logged.
        try {
            eventQueueHolder.eventQueue.clear();
        } catch (Exception e) {
            Log.e("Semaphore", e.getMessage());
        }
        PreferencesManager.setActivated(false);
        DirectvService.getInstance().secondTimesInit();
        upgrade.logger.info("ClientUpgradedDRM74 call reDoActivation");
        // initStarted is set just above, so the first branch depends only on whether the context
        // has no DRM controller yet.
        upgrade.context.initStarted = true;
        QewEngineManager qewEngine = QewEngineManager.getInstance();
        boolean eventPending = false;
        // After configureDrm, the context's controller is read back and given the callbacks as its
        // initialization listener before initDrm runs. eventPending becomes true only if initDrm
        // returns without throwing, so a failed init skips the wait.
        if ((upgrade.context.drmController == null) && (upgrade.context.initStarted)) {
            upgrade.context.configureDrm();
            VGDrmController drmController = upgrade.context.drmController;
            drmController.setOnInitializationListener(upgrade.callbacks);
            try {
                String str1 = "ClientUpgradedDRM74" + " reDoActivationProcess: " + "init DRM call";
                upgrade.logger.error(str1);
                drmController.initDrm(qewEngine.context);
                eventPending = true;
            } catch (VGDrmInitializationException e) {
                String str2 = "ClientUpgradedDRM74" + " reDoActivationProcess: " + "reDoActivation was failed with the exception " + e.getMessage();
                upgrade.logger.debug(str2);
            }
        } else if (PreferencesManager.isUpgradeDrmVersion74Needed() && !PreferencesManager.isActivated()) {
            upgrade.executeUpgrade();
            eventPending = true;
        }
        EventQueueHolder waitQueueHolder = upgrade.tracker;
        try {
            Log.i("Semaphore", "sem_wait()");
            // Blocks this thread until an event arrives, when work that posts one was started. An
            // interrupt is logged and execution continues as if one came.
            if (eventPending) {
                waitQueueHolder.eventQueue.take();
            }
        } catch (InterruptedException e) {
            Log.e("Semaphore", e.getMessage());
        }
        // This is read after the wait, so it captures any change to upgrading made while this
        // thread was blocked.
        PreferencesManager.setUpgradeDrmVersion74(upgrade.upgrading);
        QewEngineManager.getInstance();
        // The registration status is written as success on both paths below.
        PreferencesManager.setApplicationStatus(PlaybackControl.RegistrationState.REGISTERSUCCESS);
        // Both paths log the same message and post to the engine handler; only the runnable
        // differs. The return keeps the failure runnable from also being posted.
        if (upgrade.upgrading) {
            ScreenHolder2 screenHolder = upgrade.config;
            upgrade.logger.info("ClientUpgradedDRM74 send notifyOnFinishInit()");
            QewEngineManager engine = QewEngineManager.getInstance();
            MainScreenRefreshTask2 refreshJob = new MainScreenRefreshTask2(upgrade, screenHolder);
            engine.handler.post(refreshJob);
            return;
        }
        ScreenHolder2 config = upgrade.config;
        upgrade.logger.info("ClientUpgradedDRM74 send notifyOnFinishInit()");
        QewEngineManager engine = QewEngineManager.getInstance();
        UpgradeFailureRunnable failureJob = new UpgradeFailureRunnable(upgrade, config);
        engine.handler.post(failureJob);
    }
}
