package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import com.syvovex.qew.ui.MainScreen;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes generic way to close and start activities
 *
 */

// singleton
@Singleton
public class ActivityLauncher implements IndexListener {
    
    /**
     * Logger that follows access to the class
     */
    private final Logger aux;
    
    /**
     * Contains a view of global info about application environment
     */
    private final Context context;
    
    /**
     * Main screen used to start the next activity
     */
    private MainScreen mainScreen;
    
    /**
     * Contains an Activity class
     */
    private final Class<? extends Activity> activityClass;
    
    /**
     * Log tag
     */
    private static final String TAG = ActivityLauncher.class.getSimpleName();

    /**
     * instance of downloadnotifier
     */
    private final DownloadNotifier exitHandler;
    
    /**
     * Constructor
     * @param logger
     * @param context
     * @param activityClass
     * @param downloadNotifier
     */
    @Inject
    public ActivityLauncher(final Logger logger, final Context context,
            final Class<? extends Activity> activityClass,
            final DownloadNotifier downloadNotifier) {
        this.aux = logger;
        this.context = context;
        this.activityClass = activityClass;
        this.exitHandler = downloadNotifier;
    }

    /**
     * Runs the passed in <code>Activity Class</code> and closes until the back button goes to the Home Screen
     * 
     * @param parentClass
     *            Calling <code>Activity</code>
     * @param activityclass
     *            next <code>Activity</code> to run
     * @param params
     *            extra parameters to be passed to the new activity
     */
    public final boolean closeToActivity(final Context parentClass, final Class<?> activityclass,
            final Pair<String, ?>... params) {
        // Declared outside the try so the catch can log it. It stays null if the class argument is
        // null.
        String classname = null;
        // Any exception while building or starting the intent is logged and reported as false
        // instead of being thrown.
        try {
            classname = activityclass.getSimpleName();
            Intent i = new Intent(parentClass, activityclass);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            assignExtras(i, params);

            parentClass.startActivity(i);
            this.aux.error(TAG + "closeToActivity:  started " + classname);
            return true;
        } catch (Exception e) {
            this.aux.error(TAG + "closeToActivity caught exception for expected Activity " + classname, e);
            return false;
        }
    }

    /**
     * Runs the passed in <code>Activity Class</code> and closes until the back button goes to the Home Screen
     * 
     * @param parentClass
     *            <code>Activity</code> to run
     * @param params
     *            extra parameters to be passed to the new activity
     * @return whether this was successful
     */
    public final boolean closeToActivity(final Class<?> parentClass, final Pair<String, ?>... params) {
        String classname = null;
        try {
            classname = parentClass.getSimpleName();
            Intent i = new Intent(this.context, parentClass);
            // setFlags replaces all flags, so it must come before addFlags. NEW_TASK is required
            // when starting an activity from a non-Activity context such as the injected one.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            assignExtras(i, params);

            this.context.startActivity(i);
            this.aux.error("[" + TAG + "] closeToActivity:  started " + classname);
            return true;
        } catch (Exception e) {
            this.aux.error("[" + TAG + "] closeToActivity caught exception for expected Activity " + classname, e);
            return false;
        }
    }

    /**
     * Sets the <code>Main Screen</code>
     * 
     * @param m
     *            instance of <code>Main Screen</code>
     */
    public final void setMainScreen(final MainScreen m) {
        // This must be called before closeAndStartActivity, which starts its second activity from
        // this screen.
        this.mainScreen = m;
    }

    /**
     * Called on exit with the given exit code.
     * 
     * @param exitCode
     */
    @Override
    public final void onIndexChanged(final int exitCode) {
        // Despite the method name, the int is treated as an exit code. The notifier is disabled
        // and its notification removed before any screen change.
        Log.w(TAG, "onExit:  called with exitCode " + exitCode);
        
        this.exitHandler.enabled = false;
        this.exitHandler.removeNotification((NotificationManager) (this.exitHandler.context.getSystemService(Context.NOTIFICATION_SERVICE)), null, null);
        
        // Nothing is closed or started when there is no live programs screen. Otherwise the exit
        // code goes along as the int extra "close_app_param".
        if (QewEngineManager.getInstance().liveProgramsScreen != null) {
            closeToActivity(QewEngineManager.getInstance().liveProgramsScreen, this.activityClass, new Pair<String, Integer>(
                    "close_app_param", exitCode));
        }
    }

    /**
     * Assigns extra parameters to activity, sometimes being passed flags requiring extra info to come along
     * 
     * @param i
     *            activity being prepared for launch
     * @param params
     *            passed in extras
     */
    private void assignExtras(final Intent i, final Pair<String, ?>[] params) {
        // A null array adds nothing. A call with no extras passes an empty array, which also adds
        // nothing.
        if (params == null) {
            return;
        }

        // Only Integer, Boolean and String values become extras. Null and other types are logged
        // at debug level and skipped.
        for (Pair<String, ?> kvp : params) {
            if (kvp.second instanceof Integer) {
                i.putExtra(kvp.first, ((Integer) kvp.second).intValue());
            } else if (kvp.second instanceof Boolean) {
                i.putExtra(kvp.first, ((Boolean) kvp.second).booleanValue());
            } else if (kvp.second instanceof String) {
                i.putExtra(kvp.first, (String) kvp.second);
            } else {
                this.aux.debug("[" + TAG + "] assignExtras:  unhandled type for parameter " + kvp.first);
            }
        }
    }

    /**
     * Closes to the <code>Activity class</code> of the first param and starts the <code>Activity class</code> of the second param
     * 
     * @param closeToActivity
     *            Calling <code>Activity</code>
     * @param startActivity
     *             next <code>Activity</code> to run
     * @param params
     *            extra parameters to be passed to the new activity
     */
    public final boolean closeAndStartActivity(Class<?> closeToActivity, final Class<?> startActivity,
            final Pair<String, ?>... params) {

        // The close step runs through the application context with CLEAR_TOP and NEW_TASK. If it
        // fails, nothing is started and false is returned.
        if (!closeToActivity(closeToActivity)) {
            return false;
        }

        // The second activity starts from mainScreen with no flags, so it opens on top of whatever
        // the close step left; before any MainScreen was created (a screen opened on its own), from
        // the application context, as the close step does.
        Context _this = this.mainScreen != null ? this.mainScreen : this.context;
        Intent i = new Intent(_this, startActivity).addFlags(_this == this.context ? Intent.FLAG_ACTIVITY_NEW_TASK : 0);
        assignExtras(i, params);
        _this.startActivity(i);
        return true;
    }

}
