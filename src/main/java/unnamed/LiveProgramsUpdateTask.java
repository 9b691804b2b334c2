package unnamed;

import com.syvovex.qew.ui.LiveProgramsScreen;

/**
 * refreshes the live programs in the background unless the screen is busy.
 */
public final class LiveProgramsUpdateTask extends LoggingAsyncTask {

    private LiveProgramsScreen.FlingGestureListener task;

    public LiveProgramsUpdateTask(LiveProgramsScreen.FlingGestureListener task){
        super();
        this.task = task;
    }

    @Override
    public Object doInBackgroundLocal(Object[] arg0) {
        // Result is true only when a refresh actually ran; a busy screen leaves it false.
        Object result = false;
        // only do this when we are not loading content
        if (!task.screen.contentAdapter.loading) {
            LiveProgramsScreen.doTopRefresh(task.screen);
            result = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        logStart();

        // once done, mark it as hidden again
        task.screen.contentAdapter.refreshState = LiveProgramsAdapter.RefreshState.HIDDEN;

        // hide showProcess and refresh button
        LiveProgramsScreen.hideTopRefreshButton(task.screen);
        logEnd();
    }

    @Override
    protected void onPreExecute() {
        // Set before the background work so the state reads SHOWN during the refresh.
        task.screen.contentAdapter.refreshState = LiveProgramsAdapter.RefreshState.SHOWN;

        // show processing wheel and hide refresh button
        LiveProgramsScreen.showProcessRefresh(task.screen);
    }

}
