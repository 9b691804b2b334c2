/*
 * Reports the outcome of a DRM upgrade back to its controller. Both paths store the result in the
 * controller's upgrading flag and then put a token on the tracker's event queue, which wakes
 * whatever is waiting on it. The flag is set before the token is put, so the value is already in
 * place when the waiter wakes.
 */
package unnamed;

import android.util.Log;

final class DrmUpgradeCallback implements DrmUpgradeListener {

    private DrmUpgradeController owner;

    @Override
    public void onSuccess() {
        owner.logger.info("ClientUpgradedDRM74 successful to upgrade DRM74.");
        owner.upgrading = true;
        try {
            Log.i("Semaphore", "sem_post()");
            // An exception from put is logged under the Semaphore tag and swallowed, so the caller
            // never sees a failed post.
            owner.tracker.eventQueue.put(" ");
        } catch (Exception e) {
            Log.e("Semaphore", e.getMessage());
        }
    }

    @Override
    public void onFailure(String msg, long error) {
        owner.logger
                .debug("ClientUpgradedDRM74 failed to upgrade DRM74. error Message = "
                        + msg);
        owner.logger
                .debug("ClientUpgradedDRM74 failed to upgrade DRM74. errorCode = "
                        + error);
        owner.upgrading = false;
        try {
            Log.i("Semaphore", "sem_post()");
            owner.tracker.eventQueue.put(" ");
        } catch (Exception e) {
            Log.e("Semaphore", e.getMessage());
        }
    }

    DrmUpgradeCallback(DrmUpgradeController cntrlr) { owner = cntrlr; }
}
