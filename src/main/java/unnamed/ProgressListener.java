/*
 * Declares two argument-less callbacks, one for success and one for error.
 */
package unnamed;

public interface ProgressListener {

    public void onSuccess();
    
    public void onError();
}
