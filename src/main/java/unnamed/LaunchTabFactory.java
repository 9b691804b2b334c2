/*
 * Builds a launch tab's content from the TabNavigationManager that Launch keeps for the tag. Tags
 * "dvrplaylist" and "nomad" get a FrameLayout holding a LoadingScreen and the tab's TabHost. The
 * LoadingScreen is added first, so the TabHost is drawn over it. Any other tag gets the TabHost
 * alone.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.syvovex.qew.application.Launch;
import com.syvovex.qew.ui.LoadingScreen;

public final class LaunchTabFactory implements TabHost.TabContentFactory {

    private Launch launch;

    public LaunchTabFactory(Launch launch) {
        this.launch = launch;
    }

    @Override
    public final View createTabContent(String tag) {

        LogUtil.info(String.valueOf(this), "createTabContent()");
        TabNavigationManager navigationManager = null;

        // Any tag other than "dvrplaylist" or "yourphone" uses the "nomad" manager; for example,
        // tag "settings" gets nomad's manager but, not being dvrplaylist or nomad, returns that
        // manager's bare TabHost.
        if (tag.equals("dvrplaylist"))
            navigationManager = (TabNavigationManager) Launch.getTabActivities(launch).get("dvrplaylist");
        else if (tag.equals("yourphone"))
            navigationManager = (TabNavigationManager) Launch.getTabActivities(launch).get("yourphone");
        else
            navigationManager = (TabNavigationManager) Launch.getTabActivities(launch).get("nomad");

        View view = null;

        if (!tag.equals("dvrplaylist") && !tag.equals("nomad")) {
            view = navigationManager.tabHost;
        } else {
            TabHost host = navigationManager.tabHost;
            FrameLayout frameLayout = new FrameLayout(this.launch);
            LoadingScreen.ScreenStateHolder holder = Launch.getLoadingScreenFactory(this.launch);
            LoadingScreen loadingScreen = new LoadingScreen(this.launch, host, holder, (byte) 0);
            // The loading screen joins the holder's listeners and is given the holder's current
            // state before it is shown.
            holder.listeners.add(loadingScreen);
            LoadingScreen.setScreenState(loadingScreen, holder.state);
            frameLayout.addView(loadingScreen);
            frameLayout.addView(host);
            view = frameLayout;
        }
        return view;
    }

}
