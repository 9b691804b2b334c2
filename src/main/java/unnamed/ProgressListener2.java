/*
 * Callbacks for an operation's start, progress, completion, cancellation, retry and error, with
 * each error tagged by its source.
 */
package unnamed;

public interface ProgressListener2 {

    enum ErrorSource {
        Network,
        Server,
        DongleException,
        Nexplayer
    }

    void onStarted();

    void onProgress(float percentage);

    void onError2(ErrorSource source, int error);

    void onComplete();

    void onCancel();

    void onRetry();
}
