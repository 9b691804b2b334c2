/*
 * Base for stream status notifiers: it holds the registered progress listeners and passes each
 * event on to all of them, while subclasses supply status, name and format. Every notify method
 * walks the set the same way. A listener that throws is logged and skipped, so one failing
 * listener does not stop the rest. The started flag is exposed through isReady and set by mute.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

abstract public class MediaStreamNotifier {

	/**
	 * A copy-on-write set, so each loop iterates a snapshot. Listeners added or removed during a
	 * notification take effect on the next one, and a listener registered twice is kept once.
	 */
	final CopyOnWriteArraySet<ProgressListener2> listeners;
	final NetworkManager2 streamer;
	final Logger logger;
	boolean started;
	boolean ended;
	protected boolean ready;

	public MediaStreamNotifier(NetworkManager2 streamingManager, Logger logger2) {
		this.ready = false;
		this.listeners = new CopyOnWriteArraySet<ProgressListener2>();
		this.streamer = streamingManager;
		this.logger = logger2;
	}

	/**
	 * Adds to the set rather than replacing, so several listeners can be registered at once.
	 */
	public final void setListener(final ProgressListener2 progressListener) {
		this.listeners.add(progressListener);
	}

	public final void removeListener(final ProgressListener2 progressListener) {
		this.listeners.remove(progressListener);
	}

	public abstract void notifyStatusChanged(final ProgressListener2.ErrorSource errorSource, final int code);

	public abstract String getStreamName();

	public abstract int getStreamFormat();

	public void prepare() {
		Iterator<ProgressListener2> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			try {
				iterator.next().onStarted();
			} catch (Exception e) {
				this.logger.error("[Streaming] notifyMediaStreamStartSeek:  caught exception calling listener's onMediaStreamStartSeek()",
						(Throwable) e);
			}
		}
	}

	public void close() {
		Iterator<ProgressListener2> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			try {
				iterator.next().onComplete();
			} catch (Exception e) {
				this.logger.error("[Streaming] notifyMediaStreamSeekComplete:  caught exception calling listener's onMediaStreamSeekComplete()",
						(Throwable) e);
			}
		}
	}

	public void setSpeed(float aspectRatio) {
		Iterator<ProgressListener2> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			try {
				iterator.next().onProgress(aspectRatio);
			} catch (Exception e) {
				this.logger.error("[Streaming] notifyAspectRatioUpdate:  caught exception calling listener's onAspectRatioUpdate()",
						(Throwable) e);
			}
		}
	}

	public void notifyPlaylistUpdate2() {
		Iterator<ProgressListener2> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			try {
				iterator.next().onCancel();
			} catch (Exception e) {
				this.logger.error("[Streaming] notifyPlaylistUpdate:  caught exception calling listener's onPlaylistUpdate()",
						(Throwable) e);
			}
		}
	}

	public void release() {
		Iterator<ProgressListener2> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			try {
				iterator.next().onRetry();
			} catch (Exception e) {
				this.logger.error("[Streaming] notifyCaptionOptionsUpdated:  caught exception calling listener's onCaptionOptionsUpdate()",
						(Throwable) e);
			}
		}
	}

	/**
	 * Returns started, not ready. Within this class only mute sets it, and nothing here clears it.
	 */
	public final boolean isReady() {
		return this.started;
	}

	public final void mute() {
		this.started = true;
	}

	/**
	 * Reports ready, which this class only initialises to false.
	 */
	public boolean isPlaying() {
		return ready;
	}
}
