/*
 * Callbacks for the outcome of a device operation: success, failure, cancellation, completion.
 */
package unnamed;

public interface DeviceStateListener {

   void onSuccess();

   void onFailure();

   void onCancel();

   void onComplete();
}
