/*
 * On click, runs the download list screen's cancel step and then its item-state reset over the two
 * held lists. It then looks up the task named by mediaId in the screen's notification dispatcher
 * and, when found, re-posts it.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.DownloadListScreen;

import java.util.ArrayList;

/**
 * Click listener for the DownloadListScreen activity that processes the given
 * item lists and re-posts the task of the given media id.
 */
public final class DownloadListClickListener2 implements View.OnClickListener {
    private DownloadListScreen screen;
    private ArrayList first;
    private ArrayList second;
    private String mediaId;

    public DownloadListClickListener2(DownloadListScreen screen,
            ArrayList first, ArrayList second, String mediaId) {
        this.screen = screen;
        this.first = first;
        this.second = second;
        this.mediaId = mediaId;
    }

    @Override
    public final void onClick(View view) {

        DownloadListScreen.startCancelTask(screen, first, second);

        DownloadListScreen.resetItemStates(screen, first, second);

        // Both mediaId and the dispatcher must be non-null before the lookup. Otherwise only the
        // cancel and reset steps run.
        if ((null != mediaId)
                && (null != DownloadListScreen.getNotificationDispatcher(screen))) {
            MediaTask mediaTask = DownloadListScreen.getNotificationDispatcher(
                    screen)
                    .withName(mediaId);

            if (null != mediaTask) {
                // The task's retry preparation happens before the task posts itself again.
                mediaTask.prepareRetry();
                mediaTask.postSelf();
            }
        }
    }
}
