/*
 * Callback reporting whether an operation succeeded, failed or was cancelled.
 */
package unnamed;

public interface StatusCallback2 {

    void onSuccess();

    void onError();

    void onCancel();

}
