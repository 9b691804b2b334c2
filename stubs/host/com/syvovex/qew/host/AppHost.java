package com.syvovex.qew.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command's host: it does what the device's activity manager would do for this app
 * under Robolectric, and no more. Robolectric creates the Application named in the manifest; the
 * host then starts the launcher activity (or, with -Dhost.activity, a named activity from the
 * manifest), starts each activity that the shown one starts, hands results back, and prints what
 * each screen and dialog shows. -Dhost.steps takes what a user does, separated by ';':
 * click:TEXT (TEXT* for a text that begins so; an item of the open options menu), type:ID=TEXT, check:ID,
 * pick:ID=TEXT, menu, back, wait:MILLIS, start:CLASS, download:ID, offline, wifi, broadcast:ACTION[,KEY=VALUE...].
 * -Dhost.extras=KEY=VALUE,... gives the first activity its intent extras;
 * -Dhost.content=true lists the device's recordings first. -Dhost.web=DIR serves DIR as the app's web pages on this machine
 * (LocalWebServer), and a web page the app opens is fetched from there and printed, as the
 * device's browser would show it.
 * -Dhost.registered=true begins behind the check as a registered phone (RegisteredStart).
 */
@RunWith(AppHost.PhoneOrder.class)
public class AppHost {

    /**
     * Robolectric, in a phone's order: the app's content providers are made before the Application's onCreate.
     * The framework's clock (SystemClock, and System.currentTimeMillis as the framework reads it) starts at the
     * machine's time of day instead of 0, before anything is made: it moves only as the host moves it, so
     * every delay and wait runs as before.
     */
    public static class PhoneOrder extends RobolectricTestRunner {
        public PhoneOrder(Class<?> test) throws org.junit.runners.model.InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox, org.junit.runners.model.FrameworkMethod method,
                java.lang.reflect.Method bootstrapped) throws Throwable {
            Object environment = ((org.robolectric.internal.AndroidSandbox) sandbox).getTestEnvironment();
            java.lang.reflect.Method install = environment.getClass().getMethod("setInstallContentProviders", boolean.class);
            install.invoke(environment, true);
            sandbox.bootstrappedClass(android.os.SystemClock.class).getMethod("setCurrentTimeMillis", long.class)
                    .invoke(null, System.currentTimeMillis());
            try {
                super.beforeTest(sandbox, method, bootstrapped);
            } finally {
                install.invoke(environment, false); // (the sandbox's other test classes keep Robolectric's order)
            }
        }
    }

    /**
     * Where the phone's shared storage goes: target/ of the checkout, or /var/tmp when the checkout
     * lies in the top folder of the temp folder that holds the app's private files (the app hides
     * that top folder's whole tree, as it hides /data on a device).
     */
    public static java.nio.file.Path sharedStorageBase() throws java.io.IOException {
        java.nio.file.Path target = java.nio.file.Paths.get("target").toAbsolutePath();
        java.nio.file.Path tmp = java.nio.file.Paths.get(System.getProperty("java.io.tmpdir")).toAbsolutePath();
        return java.nio.file.Files.createDirectories(target.startsWith(tmp.getRoot().resolve(tmp.getName(0)))
                ? java.nio.file.Paths.get("/var/tmp") : target);
    }

    /** One started activity, with the request that started it when it was started for a result. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final boolean forResult;
        /** False while it waits under an activity started after it (the device creates it when it shows). */
        boolean created;

        Entry(ActivityController<? extends Activity> controller, Intent intent, boolean forResult) {
            this.controller = controller;
            this.intent = intent;
            this.forResult = forResult;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private String lastShown = "";
    /** The top activity waits unshown under a later one of the same round (it was not resumed). */
    private boolean topWaiting;
    private int toasts;
    /** The notifications printed, by id and tag, and how many usage statistics lines were printed. */
    private final Map<String, android.app.Notification> notified = new HashMap<>();
    private int statistics;
    /** The options menu that the MENU key opened, until an item is picked or Back closes it. */
    private com.android.internal.view.menu.MenuBuilder menu;
    /** Where find() met its text in a list's row below the screen's edge: the list and the row's position. */
    private android.widget.AdapterView<?> unseenList;
    private int unseenPosition;
    private View unseenRow;

    @Test
    public void run() throws Exception {
        // A device's shared storage is mounted (Robolectric's own folder for the run stands for it).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Its folders are a copy of -Dhost.storage (stubs/data/storage), in a new folder of the run.
        java.nio.file.Path from = java.nio.file.Paths.get(System.getProperty("host.storage", "stubs/data/storage"));
        java.nio.file.Path storage = java.nio.file.Files.createTempDirectory(sharedStorageBase(), "storage");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(from)) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                java.nio.file.Files.copy(file, storage.resolve(from.relativize(file).toString()),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        System.out.println("== shared storage: " + storage);
        // The phone's file systems have their space: StatFs reads the real figures of the shared storage's
        // folder and of the app's private files (Robolectric's StatFs reads 0 for every path).
        for (java.io.File root : new java.io.File[] {storage.toFile(), new java.io.File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir)}) {
            org.robolectric.shadows.ShadowStatFs.registerStats(root, blocks(root.getTotalSpace()), blocks(root.getFreeSpace()), blocks(root.getUsableSpace()));
        }
        String first = System.getProperty("host.activity", "");
        Intent intent;
        if (first.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            intent = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), first);
        }
        // -Dhost.extras=KEY=VALUE,... : the extras the named activity reads (numbers go as int).
        putExtras(intent, System.getProperty("host.extras", "").split(","));
        // (Before the engine start of -Dhost.content: the services it creates and binds are then the ones the app uses throughout.)
        bindableServices();
        if (Boolean.getBoolean("host.content")) {
            // -Dhost.content=true: the device's recordings are listed, as the engine start behind the check lists them.
            DeviceContent.load();
            shadowOf(Looper.getMainLooper()).idle(); // (its service bindings are handed over)
        }
        StreamLaunch.ifAsked();
        LocalWebServer web = LocalWebServer.startIfAsked();
        try {
            RegisteredStart.prepareIfAsked();
            DownloadLaunch.ifAsked();
            PlayLaunch.ifAsked();
            launch(intent, false, true);
            settle();
            for (String step : System.getProperty("host.steps", "").split(";")) {
                step = step.trim();
                if (!step.isEmpty()) {
                    System.out.println("> " + step);
                    act(step);
                    settle();
                }
            }
        } catch (RuntimeException | Error e) {
            // What a device shows when the app's own code throws on the main thread.
            System.out.println("== the app stopped: " + e);
            return;
        } finally {
            if (web != null) {
                web.stop();
            }
        }
        System.out.println("== end: " + (stack.isEmpty() ? "no activity left" : top().getClass().getName() + " shown"));
    }

    private static int blocks(long bytes) {
        return (int) Math.min(bytes / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE, Integer.MAX_VALUE);
    }

    private static Intent putExtras(Intent intent, String[] extras) {
        for (String extra : extras) {
            String[] kv = extra.split("=", 2);
            if (kv.length == 2) {
                if (kv[1].matches("-?\\d+")) {
                    intent.putExtra(kv[0].trim(), Integer.parseInt(kv[1]));
                } else {
                    intent.putExtra(kv[0].trim(), kv[1]);
                }
            }
        }
        return intent;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private void launch(Intent intent, boolean forResult, boolean shown) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty() && LocalWebServer.isWebPage(intent)) {
                System.out.println("[browser] " + LocalWebServer.fetch(intent.getData().toString()));
                return;
            }
            if (found.isEmpty()) {
                System.out.println("!! no activity answers " + intent);
                return;
            }
            component = new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass().getName().equals(component.getClassName())) {
                    boolean wasShown = i == stack.size() - 1 && !topWaiting;
                    while (stack.size() > i + 1) {
                        Entry gone = stack.remove(stack.size() - 1);
                        if (gone.created) {
                            gone.controller.pause().stop().destroy();
                        }
                    }
                    System.out.println("-- back to " + component.getClassName());
                    stack.get(i).controller.newIntent(intent);
                    if (shown) {
                        stack.get(i).controller.resume();
                    } else if (wasShown) {
                        stack.get(i).controller.pause().stop();
                    }
                    topWaiting = !shown;
                    return;
                }
            }
        }
        if (!stack.isEmpty() && !topWaiting) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        topWaiting = !shown;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        System.out.println("-- start " + component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller, intent, forResult));
        if (shown) {
            create(stack.get(stack.size() - 1));
        }
    }

    private void create(Entry entry) {
        entry.created = true;
        entry.controller.create();
        if (!entry.controller.get().isFinishing()) {
            entry.controller.start().postCreate(null).resume().visible();
        }
    }

    /** Runs the main looper, starts what was started and closes what finished, until nothing changes. */
    private void settle() throws Exception {
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // Robolectric hands the started activities back newest first; the device stacks them in the
            // order started, the last one on top, and shows only that one.
            List<Intent> started = new ArrayList<>();
            List<Boolean> forResults = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                boolean forResult = false;
                for (int i = stack.size() - 1; i >= 0 && !forResult; i--) {
                    ShadowActivity requester = shadowOf(stack.get(i).controller.get());
                    ShadowActivity.IntentForResult request = requester.peekNextStartedActivityForResult();
                    if (request != null && request.intent.filterEquals(next)) {
                        requester.getNextStartedActivityForResult();
                        forResult = request.requestCode >= 0;
                    }
                }
                started.add(0, next);
                forResults.add(0, forResult);
            }
            for (int i = 0; i < started.size(); i++) {
                launch(started.get(i), forResults.get(i), i == started.size() - 1);
                changed = true;
            }
            if (started.isEmpty() && !stack.isEmpty() && top().isFinishing()) {
                finishTop();
                changed = true;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() == null) {
                // An implicit start (action and package): the service of this app that answers it.
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(service, 0);
                service = found.isEmpty() ? service : service.setClassName(found.get(0).serviceInfo.packageName, found.get(0).serviceInfo.name);
            }
            if (service != null && service.getComponent() != null) {
                startService(service);
                changed = true;
            }
            if (!changed) {
                if (round > 2) {
                    break;
                }
                Thread.sleep(100);
            }
        }
        show();
    }

    /** Creates a service that the app started and hands it the start command, as the device would. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            System.out.println("-- service " + name);
            controller = Robolectric.buildService(type, intent).create();
            services.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, services.size());
    }

    /**
     * The app's own services that answer a bind with a binder: created, and their binders handed to
     * bindService callers (the engine binds them with BIND_AUTO_CREATE), as the device would.
     */
    @SuppressWarnings("unchecked")
    private void bindableServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ServiceInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services;
        for (android.content.pm.ServiceInfo info : declared == null ? new android.content.pm.ServiceInfo[0] : declared) {
            if (!info.name.startsWith(app.getPackageName() + ".")) {
                continue;
            }
            Intent intent = new Intent().setClassName(app, info.name);
            ServiceController<? extends Service> controller = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name), intent);
            android.os.IBinder binder = controller.get().onBind(intent);
            if (binder != null) {
                System.out.println("-- service " + info.name);
                services.put(info.name, controller.create());
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, info.name), binder);
            }
        }
    }

    private void finishTop() {
        Entry done = stack.remove(stack.size() - 1);
        Activity activity = done.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        System.out.println("-- finish " + activity.getClass().getName() + " (result " + shadow.getResultCode() + ")");
        done.controller.pause().stop().destroy();
        if (!stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            if (!below.created) {
                // Started before the one that finished and covered by it: the device creates it now that it shows.
                create(below);
                return;
            }
            if (done.forResult) {
                shadowOf(below.controller.get()).receiveResult(done.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            below.controller.restart().resume();
        }
    }

    private void act(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        if (menu != null && !verb.equals("click") && !verb.equals("back")) {
            menu = null;
        }
        switch (verb) {
            case "click": {
                if (menu != null) {
                    pickMenuItem(arg);
                    break;
                }
                unseenList = null;
                View view = find(arg);
                Dialog over = covering();
                if (view == null) {
                    System.out.println("!! nothing shown reads \"" + arg + "\"");
                } else if (!view.isEnabled()) {
                    System.out.println("!! \"" + arg + "\" is off");
                } else if (over != null && view.getRootView() != over.getWindow().getDecorView()) {
                    // An open dialog takes the taps: what lies behind it can't be reached.
                    System.out.println("!! \"" + arg + "\" is behind the open dialog");
                } else if (unseenList != null && !view.hasOnClickListeners()) {
                    // A row below the screen's edge: the user scrolls down to it and taps it.
                    unseenList.performItemClick(unseenRow, unseenPosition, unseenList.getItemIdAtPosition(unseenPosition));
                } else if (!clickItem(view)) {
                    view.performClick();
                }
                break;
            }
            case "pick": {
                // A spinner's item by its text: the user opens the spinner and taps the item.
                String[] pair = arg.split("=", 2);
                View view = byId(pair[0]);
                int position = -1;
                if (view instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> spinner = (android.widget.AdapterView<?>) view;
                    for (int i = 0; i < spinner.getCount() && position < 0; i++) {
                        if (find(spinner.getAdapter().getView(i, null, spinner), pair.length > 1 ? pair[1] : "") != null) {
                            position = i;
                        }
                    }
                }
                if (position < 0) {
                    System.out.println("!! no item \"" + (pair.length > 1 ? pair[1] : "") + "\" in " + pair[0]);
                } else {
                    ((android.widget.AdapterView<?>) view).setSelection(position);
                }
                break;
            }
            case "menu": {
                if (stack.isEmpty()) {
                    break;
                }
                // The MENU key: the screen (or its dialog) may keep it; otherwise its window opens the options
                // menu that the activity's onCreateOptionsMenu and onPrepareOptionsMenu fill.
                android.view.Window.Callback target = dialog() != null ? dialog() : top();
                boolean kept = target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU))
                        | target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
                com.android.internal.view.menu.MenuBuilder options = new com.android.internal.view.menu.MenuBuilder(top());
                if (!kept && target.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, options)
                        && target.onPreparePanel(android.view.Window.FEATURE_OPTIONS_PANEL, null, options) && options.hasVisibleItems()) {
                    options.setCallback(new com.android.internal.view.menu.MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(com.android.internal.view.menu.MenuBuilder m, android.view.MenuItem item) {
                            return target.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
                        }

                        @Override
                        public void onMenuModeChange(com.android.internal.view.menu.MenuBuilder m) {
                        }
                    });
                    menu = options;
                    System.out.println("[menu]");
                    for (com.android.internal.view.menu.MenuItemImpl item : options.getVisibleItems()) {
                        System.out.println("  MenuItem" + (item.isCheckable() ? item.isChecked() ? " on" : " off" : "")
                                + (item.isEnabled() ? "" : " (off)") + ": " + item.getTitle());
                    }
                }
                break;
            }
            case "broadcast": {
                // A system broadcast (ACTION,KEY=VALUE,...; numbers go as int); the battery's is sticky, as the system sends it.
                String[] parts = arg.split(",");
                Intent broadcast = putExtras(new Intent(parts[0].trim()), parts);
                if (Intent.ACTION_BATTERY_CHANGED.equals(broadcast.getAction())) {
                    RuntimeEnvironment.getApplication().sendStickyBroadcast(broadcast);
                } else {
                    RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
                }
                break;
            }
            case "type": {
                String[] pair = arg.split("=", 2);
                View view = byId(pair[0]);
                if (view instanceof EditText) {
                    ((EditText) view).setText(pair.length > 1 ? pair[1] : "");
                } else {
                    System.out.println("!! no field " + pair[0]);
                }
                break;
            }
            case "check": {
                View view = byId(arg);
                if (view != null) {
                    view.performClick();
                } else {
                    System.out.println("!! no box " + arg);
                }
                break;
            }
            case "back":
                if (menu != null) {
                    menu = null;
                } else if (dialog() != null) {
                    dialog().onBackPressed();
                } else if (!stack.isEmpty()) {
                    // The device hands the Back key to the activity (onKeyDown/onKeyUp), which goes back unless it keeps the key.
                    top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                long until = System.currentTimeMillis() + Long.parseLong(arg);
                while (System.currentTimeMillis() < until) {
                    // Robolectric's clock stands still unless moved: move it with the real one, so posted delays fall due.
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                    Thread.sleep(50);
                }
                break;
            case "offline":
                // The phone loses its network, as in airplane mode.
                shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
                break;
            case "wifi":
                // The phone joins the home wifi network, where the home media device is.
                StreamLaunch.onHomeWifi();
                // The system reports the home router's BSSID (the data file's network.router).
                shadowOf(((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE))
                        .getConnectionInfo()).setBSSID(com.syvovex.qew.stub.StandInDevice.get().get("network.router"));
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
                break;
            case "start":
                launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), arg), false, true);
                break;
            case "download":
                // The details screen's Download button behind the check (as -Dhost.download), the run going on meanwhile.
                DownloadLaunch.request(arg);
                break;
            default:
                System.out.println("!! unknown step " + step);
        }
    }

    /** An item of the open options menu, by its title: the window hands it to the activity, as a tap on it does. */
    private void pickMenuItem(String title) {
        for (com.android.internal.view.menu.MenuItemImpl item : menu.getVisibleItems()) {
            if (title.equalsIgnoreCase(item.getTitle().toString().trim())) {
                if (!item.isEnabled()) {
                    System.out.println("!! \"" + title + "\" is off");
                    return;
                }
                com.android.internal.view.menu.MenuBuilder picked = menu;
                menu = null;
                picked.performItemAction(item, 0);
                return;
            }
        }
        System.out.println("!! the menu has no \"" + title + "\"");
    }

    /** A tap on a text that takes no clicks itself: the view around it that does, or the list's item click. */
    private boolean clickItem(View view) {
        // A tap goes to the innermost view that takes clicks (the view itself, a tab, a row's own listener), else to the list's row.
        for (View row = view; row.getParent() instanceof View && !view.hasOnClickListeners(); row = (View) row.getParent()) {
            if (row != view && row.hasOnClickListeners()) {
                return row.performClick();
            }
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The open dialog over the shown screen (its own or one of its tabs'), which takes the taps; another screen's lies behind. */
    private Dialog covering() {
        Dialog dialog = dialog();
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return !(owner instanceof Activity) || stack.isEmpty()
                || ((Activity) owner).getWindow().getDecorView().getRootView() == top().getWindow().getDecorView() ? dialog : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = covering();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (!stack.isEmpty() && top().getWindow() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private View find(String text) {
        for (View root : roots()) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString().trim() : null;
        // A text ending in * stands for any text that begins with the rest (for names the run makes up).
        if (shown != null && (text.equalsIgnoreCase(shown)
                || text.endsWith("*") && shown.toLowerCase().startsWith(text.substring(0, text.length() - 1).toLowerCase()))) {
            return view;
        }
        if (view instanceof ImageButton && view.getContentDescription() != null
                && text.equalsIgnoreCase(view.getContentDescription().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view instanceof android.widget.AbsListView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            // A list's rows below the screen's edge, which the user reaches by scrolling down (as show() lists them).
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = list.getFirstVisiblePosition() + list.getChildCount(); i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                View found = find(row, text);
                if (found != null) {
                    unseenList = list;
                    unseenPosition = i;
                    unseenRow = row;
                    return found;
                }
            }
        }
        return null;
    }

    private View byId(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (View root : roots()) {
            View found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Prints the texts the top screen and any open dialog show, when they changed. */
    private void show() {
        StringBuilder out = new StringBuilder();
        if (!stack.isEmpty()) {
            out.append("[screen ").append(top().getClass().getSimpleName()).append("]\n");
        }
        Dialog dialog = dialog();
        for (View root : roots()) {
            if (dialog != null && root == dialog.getWindow().getDecorView()) {
                out.append("[dialog]\n");
            }
            describe(root, out);
        }
        String text = out.toString();
        if (!text.equals(lastShown)) {
            System.out.print(text);
            lastShown = text;
        }
        int shown = ShadowToast.shownToastCount();
        if (shown > toasts) {
            toasts = shown;
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        // What the app posts to the status bar, and what it tells the usage-statistics engine.
        for (android.service.notification.StatusBarNotification posted : ((android.app.NotificationManager) RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            android.app.Notification notification = posted.getNotification();
            if (notified.put(posted.getId() + ":" + posted.getTag(), notification) != notification) {
                System.out.println("[notification] " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
        }
        for (; statistics < com.syvovex.qew.stub.ShadowQewStatisticsManager.allTold.size(); statistics++) {
            System.out.println("[statistics] " + com.syvovex.qew.stub.ShadowQewStatisticsManager.allTold.get(statistics));
        }
    }

    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().toString().trim();
            if (value.isEmpty() && text.getHint() != null) {
                value = "(" + text.getHint() + ")";
            }
            String kind = view.getClass().getSimpleName();
            if (view instanceof android.widget.Checkable) {
                kind += ((android.widget.Checkable) view).isChecked() ? " on" : " off";
            }
            if (!value.isEmpty() || view instanceof EditText || view instanceof CompoundButton) {
                out.append("  ").append(kind).append(view.isEnabled() ? "" : " (off)").append(": ").append(value).append('\n');
            }
        }
        if (view instanceof com.syvovex.qew.ui.widget.StarRatingView) {
            out.append("  StarRatingView: ").append(((com.syvovex.qew.ui.widget.StarRatingView) view).rating / 2.0).append(" stars\n");
        }
        if (view instanceof ImageButton && view.getContentDescription() != null) {
            out.append("  ImageButton").append(view.isEnabled() ? "" : " (off)").append(": ").append(view.getContentDescription()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            // A list's rows below the screen's edge, as the user sees them by scrolling down.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = list.getFirstVisiblePosition() + list.getChildCount(); i < list.getCount(); i++) {
                describe(list.getAdapter().getView(i, null, list), out);
            }
        }
    }
}
