/*
 * Records a DRM activation result on the DrmManager by storing the status and setting its
 * activated flag, then posts a token to the manager's activation semaphore queue.
 */
package unnamed;

import android.util.Log;

import com.solvolia.vgdrm.api.base.VGDrmOnActivationListener;

/**
 * Handle the results of activation
 *
 */
final class ActivationResultListener implements VGDrmOnActivationListener {

    /**
     * The Drm manager.
     */
    private DrmManager host;

    /**
     * Constructor
     *
     * @param drmManager The Drm manager.
     */
    ActivationResultListener(DrmManager drmManager) {
        host = drmManager;
    }

    /** {@inheritDoc} */
    @Override
    public void onActivationResult(int status, int extendedStatus) {
        host.errorCode = status;

        // Only zero and this one negative code count as success; extendedStatus is only logged and
        // never affects the outcome.
        if (status == 0 || status == -34668532) {
            host.logger.info("[Client]successful activation ");
            host.activated = true;
        } else {
            host.logger.info("[Client] failure activation with status(" + status + ")/extendedStatus(" + extendedStatus + ")");
            host.activated = false;
        }

        host.logger.info("[Client] onActivationResult (" + status + "," + extendedStatus + ")");
        EventQueueHolder semaphore = host.activationSemaphore;
        try {
            Log.i("Semaphore", "sem_post()");
            // The flags are set before the token is posted, so a thread woken by it reads the
            // final values; a failed put is only logged, and no token is sent.
            semaphore.eventQueue.put(" ");
        } catch (Exception e) {
            Log.e("Semaphore", e.getMessage());
        }
    }
}
