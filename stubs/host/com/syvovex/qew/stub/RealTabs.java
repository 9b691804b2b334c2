package com.syvovex.qew.stub;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's own tabs: Robolectric's default shadows of TabActivity, TabHost and TabSpec keep tab specs
 * in a list, give getTabHost() a new empty TabHost and start no tab's screen. These take their
 * place and run Android's own code, so the layout's tab host gets the tabs and each tab's
 * activity starts in the LocalActivityManager, as on a phone. Android's LocalActivityManager starts
 * a tab's activity through the system's activity thread, which the host lacks: its stand-in
 * starts it as the host starts any activity, with the tab activity as its parent.
 */
public final class RealTabs {

    private RealTabs() {
    }

    /** TabActivity as Android runs it. */
    @Implements(TabActivity.class)
    public static class ShadowTabActivity extends ShadowActivityGroup {
    }

    /** TabHost as Android runs it. */
    @Implements(TabHost.class)
    public static class ShadowTabHost extends ShadowViewGroup {
    }

    /** A tab's spec as Android runs it. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }

    /** The tab activity's LocalActivityManager: each id's activity, started once and then given new intents. */
    @Implements(LocalActivityManager.class)
    public static class ShadowLocalActivityManager {
        @RealObject private LocalActivityManager real;
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == null) {
                controller = Robolectric.buildActivity(activityClass(intent), intent);
                ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
                controller.create().start().postCreate(null).resume();
                ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
                started.put(id, controller);
            } else {
                controller.newIntent(intent);
            }
            current = controller.get();
            return current.getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = started.get(id);
            return controller == null ? null : controller.get();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }

        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
