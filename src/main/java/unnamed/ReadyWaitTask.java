package unnamed;

import com.syvovex.qew.ui.AllContentScreen;

/**
 * Background refresh of an AllContentScreen list top; the adapter refreshState is 1 while running
 * and 2 when done.
 */
public final class ReadyWaitTask extends LoggingAsyncTask {

    private AllContentScreen.FlingListener task;

    public ReadyWaitTask(AllContentScreen.FlingListener ctx) {
        super();
        task = ctx;
    }

    @Override
    public final Object doInBackgroundLocal(Object[] arg0) {
        return pollReady();
    }

    @Override
    protected final void onPostExecute(Object arg) {
        logStart();
        task.screen.contentAdapter.refreshState = 2;
        AllContentScreen.hideTopRefreshButton(task.screen);
        logEnd();
    }

    @Override
    protected final void onPreExecute() {
        task.screen.contentAdapter.refreshState = 1;
        AllContentScreen.showProcessRefresh(task.screen);
    }

    /**
     * Refreshes the top of the list; when that does not succeed, waits five
     * seconds before returning.
     */
    private Boolean pollReady() {
        // While the adapter is loading it returns false at once, without refreshing or sleeping.
        if (!task.screen.contentAdapter.loading) {
            Boolean result = AllContentScreen.doTopRefresh(task.screen);
            if (result) {
                return result;
            }

            // A failed refresh delays onPostExecute by five seconds; an interrupt is only logged
            // and the failed result is still returned.
            try {
                Thread.sleep(5000);
                return result;
            } catch (InterruptedException e) {
                AllContentScreen.getLogger(task.screen).error("Timeout", e);
                return result;
            }
        } else {
            return Boolean.valueOf(false);
        }
    }
}
