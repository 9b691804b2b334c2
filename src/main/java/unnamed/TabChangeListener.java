/*
 * Handles a tab switch by setting the Launch header to the title of the activity on top of that
 * tab's stack. It then saves the tag as the most recent tab, except on the first change, which
 * only marks the tabs initialized.
 */
package unnamed;

import android.app.Activity;
import android.widget.TabHost;

import com.syvovex.qew.application.Launch;

public final class TabChangeListener implements TabHost.OnTabChangeListener {

    private Launch launch;

    public TabChangeListener(Launch launch) {
        this.launch = launch;
    }

    @Override
    public final void onTabChanged(String tag) {
        TabNavigationManager manager = Launch.getTabActivity(launch, tag);
        if (manager != null) {
            // An empty stack gives no activity id and leaves the header unchanged; otherwise the
            // id is looked up in Launch's LocalActivityManager.
            String specTag = manager.tabStack.isEmpty() ? null : manager.tabStack.peek().getActivityId();
            if (specTag != null) {
                Activity activity = launch.getLocalActivityManager().getActivity(specTag);
                if (activity != null) {
                    Launch.setHeaderText(launch, activity.getTitle());
                }
            }
        }

        // The first call only marks the tabs initialized, so the tag from that first change is
        // never saved as most recent.
        if (Launch.isTabsInitialized(launch)) {
            PreferencesManager.setMostRecentTab(tag);
        } else {
            LogUtil.verbose("Launch", "first tab change has occured");
            Launch.markTabsInitialized(launch);
        }
    }

}
