package com.syvovex.qew.ui;

/**
 * Switch map of the download statuses that DownloadListNotificationListener switches on: index
 * status - 1 gives the case number. PROGRESS gives 1, WAITING 2 (both lists redrawn), EXTRA 3 (the
 * error notice), QUEUED 4 (the sections redrawn), STARTED 5 (re-arms the first-progress refresh);
 * CANCELLED, PAUSED (a failed copy) and COMPLETE give 0 and refresh the screen.
 */
public final class DownloadListScreen$1 {
    public static final int[] statusSwitchMap = { 1, 0, 0, 5, 0, 4, 3, 2 };

    private DownloadListScreen$1() {
    }
}
