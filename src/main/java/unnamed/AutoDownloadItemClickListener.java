/*
 * Toggles the auto-download choice of a tapped row and keeps three pieces of screen state in step:
 * the per-position boolean map, the row's checkbox and the retained set of chosen items. When the
 * set becomes empty the sliding panel closes; when it has items and the panel is closed, the panel
 * slides up into view.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.syvovex.qew.ui.screens.ManageAutoDownloadScreen;
import com.syvovex.qew.ui.widget.SlidingPanel;

public final class AutoDownloadItemClickListener implements AdapterView.OnItemClickListener {
    private ManageAutoDownloadScreen screen;

    public AutoDownloadItemClickListener(ManageAutoDownloadScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        ManageAutoDownloadScreen.AutoDownloadItem autoDownloadItem = ManageAutoDownloadScreen.getAdapter(this.screen).getItem(i);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.qewAutoDownloadCheckBox);
        // A missing map entry counts as unchecked, so the first tap on a row yields true.
        Boolean bool = (Boolean) ManageAutoDownloadScreen.getMap(this.screen).get(i);
        if (bool != null) {
            bool = Boolean.valueOf(!bool.booleanValue());
        } else {
            bool = Boolean.valueOf(true);
        }
        ManageAutoDownloadScreen.getMap(this.screen).put(i, bool);
        checkBox.setChecked(bool.booleanValue());
        if (bool.booleanValue()) {
            ManageAutoDownloadScreen.getRetainedSet(this.screen).add(autoDownloadItem);
        } else {
            ManageAutoDownloadScreen.getRetainedSet(this.screen).remove(autoDownloadItem);
        }
        // Unchecking the last item hides the panel, and the return skips the open animation.
        if (ManageAutoDownloadScreen.getRetainedSet(this.screen).isEmpty()) {
            ManageAutoDownloadScreen.getSlidingPanel(this.screen).close();
            return;
        }
        SlidingPanel slidingPanel = ManageAutoDownloadScreen.getSlidingPanel(this.screen);
        if (!slidingPanel.open) {
            slidingPanel.setVisibility(0);
            // Takes the larger height because getHeight is 0 before the view is laid out; e.g. a
            // layout height of 120 and a measured height of 0 gives 120.
            i = Math.max(slidingPanel.getLayoutParams().height, slidingPanel.getHeight());
            LogUtil.info(slidingPanel.getClass().getSimpleName(), "open, height: " + i);
            // Starts the panel that many pixels below its place and moves it up to rest over the
            // panel's duration.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) i, 0.0f);
            translateAnimation.setDuration((long) slidingPanel.duration);
            translateAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
            slidingPanel.startAnimation(translateAnimation);
            slidingPanel.setOpen(true);
        }
    }
}
