/*
 * Callback contract for download events: loaded items and lists, per-item DRM status, progress
 * with a value and detail, failure and cancellation.
 */
package unnamed;

import java.util.ArrayList;

public interface DownloadEventListener {
    void onLoaded(String str);

    void onProgress(String str, long value, String detail);

    void onListLoaded(ArrayList arrayList);

    void onItemLoaded(PlaybackControl.DrmStatus drmStatus);

    void onFailed(String str);

    void onCancelled(String str);
}
