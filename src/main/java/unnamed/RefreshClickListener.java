/*
 * On click, finishes the NotConnected screen's activity with result -1 when a loading screen
 * factory is set, and logs an error otherwise.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.NotConnected;

public final class RefreshClickListener implements View.OnClickListener
{
    private NotConnected notConnectedScreen;
    
    public RefreshClickListener(final NotConnected notConnectedScreen) {
        this.notConnectedScreen = notConnectedScreen;
    }
    
    @Override
    public final void onClick(final View view) {
        if (NotConnected.getLoadingScreenFactory(this.notConnectedScreen) != null) {
            if (NotConnected.getActivity(this.notConnectedScreen) != null) {
                // -1 is Activity.RESULT_OK. It is set before finish so that the activity that
                // started this screen receives it.
                NotConnected.getActivity(this.notConnectedScreen).setResult(-1);
                NotConnected.getActivity(this.notConnectedScreen).finish();
            }
            return;
        }
        LogUtil.error(this.getClass().getSimpleName(), "loading screen factory not initialized, cannot refresh");
    }
}
