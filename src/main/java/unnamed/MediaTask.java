/*
 * Runnable message that carries a download listener, a name, a handler and payload fields. Its
 * type selects which listener method run calls: 1 calls onProgress with delay and text, 2
 * onLoaded, 3 onFailed, 4 onCancelled, 5 onItemLoaded with callback, and 6 onListLoaded with
 * items. Any other type, including the default 0, does nothing. postSelf runs the task on the
 * handler's thread.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class MediaTask implements Runnable {
    public PlaybackControl.DrmStatus callback;
    public long delay;
    public ArrayList items;
    public String name;
    public DownloadEventListener onReady;
    public Handler handler = null;
    public String text = "";
    /**
     * Starts at 0, which run ignores, until it is set to one of the ActionType constants.
     */
    public int type;

    public MediaTask(DownloadEventListener listener, String tag, Handler handler) {
        this.onReady = listener;
        this.name = tag;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case ActionType.ACTION_ONE /*1*/:
                // onReady must be non-null for types 1 to 6, because the constructor accepts null.
                this.onReady.onProgress(this.name, this.delay, this.text);
                return;
            case ActionType.ACTION_TWO /*2*/:
                this.onReady.onLoaded(this.name);
                return;
            case ActionType.ACTION_THREE /*3*/:
                this.onReady.onFailed(this.name);
                return;
            case ActionType.ACTION_FOUR /*4*/:
                this.onReady.onCancelled(this.name);
                return;
            case ActionType.ACTION_FIVE /*5*/:
                this.onReady.onItemLoaded(this.callback);
                return;
            case ActionType.ACTION_SIX /*6*/:
                this.onReady.onListLoaded(this.items);
                return;
            default:
                return;
        }
    }

    /**
     * Sets type 4, so run calls onCancelled, and clears delay and text.
     */
    public final void prepareRetry() {
        this.delay = 0;
        this.type = ActionType.ACTION_FOUR;
        this.text = "";
    }

    /**
     * Sets type 2, so run calls onLoaded, and clears delay and text.
     */
    public final void prepareSkip() {
        this.delay = 0;
        this.type = ActionType.ACTION_TWO;
        this.text = "";
    }

    /**
     * Returns null when there is no listener; otherwise a new task with the same listener and
     * handler and a type of 0.
     */
    public final MediaTask withName(String newName) {
        return this.onReady != null ? new MediaTask(this.onReady, newName, this.handler) : null;
    }

    public final void postSelf() {
        // A task with no handler is never posted and so never runs.
        if (this.handler != null) {
            this.handler.post(this);
        }
    }

    public static final class ActionType {
        public static final int ACTION_FIVE = 5;
        public static final int ACTION_FOUR = 4;
        public static final int ACTION_ONE = 1;
        public static final int ACTION_SIX = 6;
        public static final int ACTION_THREE = 3;
        public static final int ACTION_TWO = 2;
        private static final int[] ACTION_VALUES;

        static {
            ACTION_VALUES = new int[]{ACTION_ONE, ACTION_TWO, ACTION_THREE, ACTION_FOUR, ACTION_FIVE, ACTION_SIX};
        }

        public static int[] getValues() {
            // Returns a clone, so callers cannot change the shared array.
            return (int[]) ACTION_VALUES.clone();
        }

        protected ActionType() {
        }
    }
}
