/*
 * Base activity for the app's screens that turns engine broadcast intents into dialogs, toasts and
 * engine calls. While an activity is resumed, a NotificationReceiver is registered for a fixed set
 * of actions. queueBroadcast reduces each received intent to a RequestParams (the action plus
 * ordered extras) and adds it to a static queue that every instance shares; an action already
 * waiting in the queue is not added again. processQueuedBroadcast removes one entry per call and
 * acts on its action; it is called straight from the receiver, or from
 * setAlertReceiverEnabled(true) when processing is switched back on. The class also routes
 * hardware keys and startActivity through an optional interceptor, maps network state to a
 * ConnectionState and its dialog, and runs a background configuration check in RegistrationTask.
 */
package com.syvovex.qew.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.settings.SettingsScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import unnamed.ContentItem;
import unnamed.CustomDialog;
import unnamed.ReleaseChannel;
import unnamed.LoggingAsyncTask;
import unnamed.Logger;
import unnamed.MediaRepository;
import unnamed.NetworkAccessMode;
import unnamed.NetworkManager;
import unnamed.PlaybackControl;
import unnamed.QewActivityAction;
import unnamed.QewErrorHandler;
import unnamed.PreferencesManager;
import unnamed.QewSettings;
import unnamed.QewStationStatusParser;
import unnamed.ActivityRefresher;
import unnamed.ActivityDismissListener;
import unnamed.ActivityCancelCallback;
import unnamed.ActivityTaskRunner;
import unnamed.ActivityCallback;
import unnamed.ContentListTask;
import unnamed.DeviceIdentifier;
import unnamed.RequestParams;
import unnamed.ReflectiveLoader;
import unnamed.StationConfigManager;
import unnamed.TabNavigationManager;
import unnamed.QewClickListener;
import unnamed.NoOpClickListener3;
import unnamed.ToastTask;

/**
 * Base activity for the QEW screens.
 * <p/>
 * Registers for the engine's broadcast notifications while resumed, queues them and shows the matching dialogs.
 * <p/>
 * Also handles the hardware Back, Menu and Search keys.
 */

public abstract class QewActivity extends Activity {

    @Inject
    private StationConfigManager deviceManager;
    @Inject
    private ContentItem            activation;
    @Inject
    public Logger             logger;

    @Inject
    public MediaRepository  allContentManager;
    @Inject
    public PlaybackControl qewEngine;
    @Inject
    private NetworkManager        networkManager;

    /**
     * Static, so every instance sees the last value. The StartupInfo/NotifyLoadContent branch of
     * processQueuedBroadcast sets it just before calling onStartupInfo, so an override of that
     * hook can read the payload here.
     */
    public static String      restartUp = "";

    /**
     * Static gate shared by all instances, set to true in the static block. While it is false the
     * receiver still queues each broadcast but does not act on it, so entries build up until
     * processing is switched back on.
     */
    private static boolean    receiverEnabled;

    /**
     * Raw queue of RequestParams, created in the static block and shared by all instances. A
     * broadcast queued while one screen is showing can therefore be handled by whichever screen
     * next calls processQueuedBroadcast.
     */
    private static LinkedBlockingQueue pendingBroadcasts;

    public ArrayList   dialogHistory;

    /**
     * Media ids that already produced an unavailable-card dialog in this instance. The shown code
     * only adds to this list, so each id is reported at most once per activity object.
     */
    public ArrayList unavailableMediaIds;

    /**
     * Non-null only between onResume and onPause. A new receiver is registered on each resume, and
     * onPause unregisters it and clears this field so it is not unregistered twice.
     */
    private NotificationReceiver broadcastReceiver;

    /**
     * Starts true in the constructor, is set true again in onResume and false in onPause.
     */
    public boolean            resumed;

    /**
     * Optional hook that other code can set. When it is null, Back and startActivity behave as
     * usual. When it is set, it may consume a Back press or stop an activity launch.
     */
    public TabNavigationManager.ActivityInterceptor activityInterceptor;

    public enum ConnectionState {
        ONLINE, NOINTERNET, OHREQUIRED, OHNOLONGERWORKING, NOMADNOTFOUND, NOREMOTEACCESS, TRYINGTOCONNECT;
    }

    public interface BroadcastData {
    }

    /**
     * Receives the actions listed in onResume. It always queues the intent, and handles at most
     * one queued entry per delivery, and only while the static gate is open.
     */
    final class NotificationReceiver extends BroadcastReceiver {
        private QewActivity ui;

        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Removing the sticky copy keeps the same intent from being delivered again to the
            // receiver that the next onResume registers.
            if (isInitialStickyBroadcast()) {
                context.removeStickyBroadcast(intent);
            }

            boolean isReceiverEnabled = QewActivity.isReceiverEnabled();
            ui.logger.error("[QewActivity]Received broadcast action:  " + action + ", is receiver enabled:  " + isReceiverEnabled);

            // The intent is queued before the gate is checked, so a broadcast that arrives while
            // processing is off is kept rather than lost. A duplicate of a queued action is
            // dropped inside queueBroadcast.
            ui.queueBroadcast(action, intent);

            if (isReceiverEnabled) {
                ui.processQueuedBroadcast(context);
            }
        }

        private NotificationReceiver() {
            // Holds the enclosing activity so onReceive can reach its logger and its queue
            // methods.
            this.ui = QewActivity.this;
        }

    }

    static {
        receiverEnabled = true;
        pendingBroadcasts = new LinkedBlockingQueue();
    }

    private boolean systemTimeWarned;
    private boolean tooBusyShown;
    private boolean storageFailureShown;
    private CustomDialog currentDialog;

    /**
     * Each object starts with no dialog on screen, all one-time warning flags cleared and empty
     * per-instance lists. The queue and the gate are static and are not reset here.
     */
    public QewActivity() {
        dialogHistory = new ArrayList();
        unavailableMediaIds = new ArrayList();
        resumed = true;
        systemTimeWarned = false;
        tooBusyShown = false;
        storageFailureShown = false;
        currentDialog = null;
    }

    /**
     * Static accessor so helper classes can reach this private injected field.
     */
    public static StationConfigManager getDeviceManager(QewActivity activity) {
        return activity.deviceManager;
    }

    public static ContentItem getActivation(QewActivity activity) {
        return activity.activation;
    }

    /**
     * Reopens the storage-failure dialog gate, so the next StorageFailure broadcast shows its
     * dialog again. Returns the assigned value, always false.
     */
    public static boolean clearStorageFailureShown(QewActivity activity) {
        return activity.storageFailureShown = false;
    }

    /**
     * Reopens the too-busy dialog gate used by processQueuedBroadcast. Returns the assigned value,
     * always false.
     */
    public static boolean clearTooBusyShown(QewActivity activity) {
        return activity.tooBusyShown = false;
    }

    /** Same as clearTooBusyShown, for the too-busy dialog's dismiss listener. */
    public static boolean clearTooBusy(QewActivity activity) {
        return clearTooBusyShown(activity);
    }

    /**
     * Clears the reference that showDialog checks, so the next connection-state dialog can be
     * shown even if isShow would still report the old one. Always returns null.
     */
    public static CustomDialog clearCurrentDialog(QewActivity activity) {
        return activity.currentDialog = null;
    }

    public static boolean isReceiverEnabled() {
        return receiverEnabled;
    }

    /**
     * When enabling, one queued entry is handled before the static flag is set. That entry is
     * handled even if the flag was false until now, and only one is taken, so any further backlog
     * waits for the next broadcast or the next enable call.
     */
    public final void setAlertReceiverEnabled(boolean enabled) {
        logger.error("[QewActivity]Enable alert receiver:  " + enabled);

        if (enabled) {
            processQueuedBroadcast(this);
        }

        receiverEnabled = enabled;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Called right after super.onCreate and before any code in this class reads the @Inject
        // fields, such as logger and networkManager.
        ContentListTask.injectInto(this);

        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the screen stays on while this
        // activity is visible.
        getWindow().addFlags(128);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first Back event of a press goes to the interceptor, not auto-repeats. If the
        // interceptor does not consume it, the event falls through to super.onKeyDown, which
        // finishes the activity as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (activityInterceptor != null && activityInterceptor.onBackPressed()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Settings opens only once a client UUID exists. The Menu key is consumed either way,
            // so the system menu never appears. The launch goes through this class's
            // startActivity, so the interceptor can stop it.
            if (null != PreferencesManager.getClientUuid()) {
                Intent intent = new Intent(this, SettingsScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            /* disable search button */
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onResume() {
        // The title view exists only on windows with a standard title bar, so a null result simply
        // skips the title styling (centred, one line, ellipsized at the end).
        if (getWindow() != null) {
            TextView resId = (TextView) getWindow().getDecorView().findViewById(android.R.id.title);
            if (resId != null) {
                resId.setGravity(Gravity.CENTER);
                resId.setSingleLine(true);
                resId.setEllipsize(TextUtils.TruncateAt.END);
            }

            // Several actions are built by decodeString, and the same argument triples appear in
            // queueBroadcast and processQueuedBroadcast. Filter, queue and dispatch agree only
            // while all three places pass identical arguments.
            IntentFilter fi = new IntentFilter(decodeString((short) 194, lookupBytes[257], lookupBytes[28]));
            fi.addAction("com.syvovex.qew.engine.intent.NotEnoughSpace");
            fi.addAction("com.syvovex.qew.engine.intent.SDcardUnavail");
            fi.addAction("com.syvovex.qew.engine.intent.StorageFailure");
            fi.addAction(decodeString((short) lookupBytes[257], (byte) lookupBytes[257], lookupBytes[39]));
            fi.addAction(decodeString((short) 145, (byte) lookupBytes[257], (byte) lookupBytes[257]));
            fi.addAction(decodeString((short) 367, (byte) lookupBytes[257], (byte)-lookupBytes[46]));
            fi.addAction(decodeString((short) (keyOffset | 0x105), lookupBytes[257], lookupBytes[23]));
            fi.addAction("com.syvovex.qew.engine.intent.DRMFailure");
            fi.addAction(decodeString((short) 236, lookupBytes[257], lookupBytes[47]));
            fi.addAction(decodeString((short) 323, lookupBytes[257], (byte)-lookupBytes[46]));
            fi.addAction(decodeString((short) (lookupBytes[24] + 1), lookupBytes[257], (byte)-lookupBytes[78]));

            fi.addAction(decodeString((short) 108, lookupBytes[257], (byte)keyOffset));
            fi.addAction("com.syvovex.qew.engine.intent.StartupInfo");
            fi.addAction("com.syvovex.qew.engine.intent.NotifyLoadContent");
            fi.addAction("com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time");
            fi.addAction("com.syvovex.qew.engine.intent.Notify_Out_OF_MEMORY");
            fi.addAction("com.syvovex.qew.engine.intent.Notify_DONGLE_HARD_DRIVE_RECOVERY");
            fi.addAction("com.syvovex.qew.engine.intent.STB_Status_Notifications");

            // A new receiver is created on each resume to pair with the unregister in onPause, so
            // broadcasts reach this screen only while it is in the foreground.
            broadcastReceiver = new NotificationReceiver();
            // From API 33 a runtime receiver must state whether it is exported. NOT_EXPORTED
            // limits it to broadcasts from this app; before 33 the app's own signature permission
            // does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, fi, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, fi, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }

        // The flag is set before super.onResume, so it is already true during the rest of the
        // framework's resume.
        resumed = true;
        super.onResume();
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onReady() {
    }

    public void onLowMemory() {
        super.onLowMemory();

        logger.error("[QewActivity]got memory low");
    }

    /**
     * Unregistering on pause means broadcasts sent while the screen is in the background never
     * reach this instance's queue. Clearing the field stops a second pause from unregistering a
     * receiver that is no longer registered.
     */
    public void onPause() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

        resumed = false;
        super.onPause();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Every launch from this class and its subclasses passes through here. An interceptor that
     * returns true drops the launch silently.
     */
    public void startActivity(Intent intent) {
        if (activityInterceptor != null && activityInterceptor.intercept(intent)) {
            return;
        }
        super.startActivity(intent);
    }

    /**
     * Removes and handles only the head of the shared queue. Entries behind it stay until the next
     * call. Any action that no branch matches is consumed and discarded without output.
     */
    public final void processQueuedBroadcast(Context context) {
        logger.warn("[QewActivity]Checking for broadcast action:  queue size " + pendingBroadcasts.size());

        RequestParams broadcastdata = null;
        ReleaseChannel deviceType = ReleaseChannel.S5;

        // take() blocks on an empty queue. Checking the size first makes an empty queue return at
        // once through the null check below.
        if (pendingBroadcasts.size() > 0) {
            try {
                broadcastdata = (RequestParams) pendingBroadcasts.take();
            } catch (InterruptedException ex) {
                logger.error("InterruptedException", ex);
            }
        }

        // Reached when the queue was empty or take() was interrupted. In both cases nothing is
        // shown.
        if (broadcastdata == null) {
            logger.warn("[QewActivity]Received no broadcast action");
            return;
        }

        if (broadcastdata.getValue().equals(decodeString((short) 194, lookupBytes[257], lookupBytes[28]))) {
            logger.error("[QewActivity] Broadcast action is com.syvovex.qew.engine.intent.QewDriveStorageChange");

            // The three parameters come in the order queueBroadcast added them: the uuid, port and
            // devpath extras.
            String uuid = broadcastdata.getParam(0);
            String port = broadcastdata.getParam(1);
            String mountPoint = broadcastdata.getParam(2);
            CustomDialog cdialog = new CustomDialog();
            DeviceIdentifier deviceIdentifier = new DeviceIdentifier(this, uuid, port, mountPoint);

            cdialog.showStorageDialog(this, deviceIdentifier);
        } else if (broadcastdata.getValue().equals(decodeString((short) lookupBytes[257], (byte) lookupBytes[257], lookupBytes[39]))) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.DVROffLine");

            CustomDialog cdialog = new CustomDialog();
            // This dialog is built on this activity, not on the context argument, so it is shown
            // without the instanceof check that guards the branches below.
            cdialog.showTwoButtonActivityDialog(this,
              getString(2131099856), "",
              getString(2131099867),
              new ActivityCallback(this),
              null,
              getString(2131100059)
            );

        } else if (broadcastdata.getValue().equals(decodeString((short) 145, (byte) lookupBytes[257], (byte) lookupBytes[257]))) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.DVROnLine");
            // The toast is posted through runOnUiThread, so it is shown on the main thread
            // whichever thread called this method.
            runOnUiThread(new ToastTask(this, getString(2131099868)));
        } else if (broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.SDcardUnavail")) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.SDcardUnavail");

            String mediaIdStr = broadcastdata.getParam(0);
            // A null id (the intent had no extras) or an id already in the list shows nothing. For
            // example, two broadcasts for media id "7" produce one dialog.
            if (mediaIdStr != null && !unavailableMediaIds.contains(mediaIdStr)) {
                unavailableMediaIds.add(mediaIdStr);

                // The dialog appears only when the caller passed a QewActivity as context. The id
                // is recorded either way.
                if (context instanceof QewActivity) {
                    CustomDialog cdialog = new CustomDialog();
                    cdialog.showTwoButtonDialog(context,
                      getString(2131100255), "",
                      getString(2131100189), null, null,
                      getString(2131100059)
                    );
                }
            }
        } else if (broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.NotEnoughSpace")) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.NotEnoughSpace");
            if ((context instanceof QewActivity)) {
                // Offline mode is switched on before the dialog is shown. A second NotEnoughSpace
                // therefore shows nothing until something else clears offline mode.
                if (!QewSettings.isOfflineMode()) {
                    QewSettings.setOfflineMode(true);
                    CustomDialog cdialog = new CustomDialog();
                    cdialog.showTwoButtonDialog(context, getString(2131099932), "",
                      getString(2131099931),
                      new ActivityCancelCallback(this),
                      null,
                      getString(2131100059)
                    );
                }
            }
        } else if (broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.StorageFailure")) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.StorageFailure");

            // Shows at most once until clearStorageFailureShown reopens the gate. The flag is set
            // before the dialog, so a repeat broadcast during display is ignored.
            if ((context instanceof QewActivity) && !storageFailureShown) {
                storageFailureShown = true;

                CustomDialog cdialog = new CustomDialog();
                cdialog.showTwoButtonDialog(context, getString(2131100255), "",
                  getString(2131100254),
                  new ActivityTaskRunner(this),
                  null,
                  getString(2131100059)
                );
            }
        } else if (broadcastdata.getValue().equals(decodeString((short) 367, (byte) lookupBytes[257], (byte)-lookupBytes[46]))) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.OneStreamAtATime");
            if (context instanceof QewActivity) {
                CustomDialog cdialog = new CustomDialog();
                cdialog.showTwoButtonDialog(context, getString(2131100273), "",
                  getString(2131100272), null, null,
                  getString(2131100059)
                );
            }
        } else if (broadcastdata.getValue().equals(decodeString((short) (keyOffset | 0x105), lookupBytes[257], lookupBytes[23]))) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.TooBusyToStream");
            if (context instanceof QewActivity) {
                // Passed as the dismiss listener of the too-busy dialog. It is created even when
                // the gate below suppresses the dialog.
                ActivityDismissListener listener = new ActivityDismissListener(this);

                // One too-busy dialog at a time: the flag stays true until clearTooBusyShown or
                // clearTooBusy resets it.
                if (!tooBusyShown) {
                    tooBusyShown = true;
                    CustomDialog cdialog = new CustomDialog();
                    cdialog.showTwoButtonDialog(context,
                      getString(2131099732), "",
                      getString(2131100267), null, listener,
                      getString(2131100059)
                    );
                }
            }
        } else if (broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.DRMFailure")) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.DRMFailure");
            if ((context instanceof QewActivity)) {
                CustomDialog cdialog = new CustomDialog();
                cdialog.showTwoButtonDialog(context,
                  getString(2131099732), "",
                  getString(2131100268),
                    null, null,
                  getString(2131100059)
                );
            }
        } else if (broadcastdata.getValue().equals(decodeString((short) 323, (byte) lookupBytes[257], (byte)-lookupBytes[46]))) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.CannotReachNomad");
            if (context instanceof QewActivity) {
                CustomDialog cdialog = new CustomDialog();
                NetworkAccessMode networkAccessMode = networkManager.getAccessMode();

                // Remote access over UMTS or Wi-Fi selects one message. Any other access mode,
                // local or unknown, selects the other.
                String message = NetworkAccessMode.REMOTE_UMTS_ACCESS == networkAccessMode ||
                  NetworkAccessMode.REMOTE_WIFI_ACCESS == networkAccessMode ?
                  getString(2131100005) :
                  getString(2131100004);

                cdialog.showTwoButtonDialog(context, getString(2131100008), "", message, null, null, getString(2131100059));
            }
        } else if (broadcastdata.getValue().equals(decodeString((short) 236, (byte) lookupBytes[257], lookupBytes[47]))) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.ContentDeleted");
            if ((context instanceof QewActivity)) {
                CustomDialog cdialog = new CustomDialog();
                cdialog.showTwoButtonDialog(context,
                  getString(2131099732), "",
                  getString(2131100266),
                  null, null,
                  getString(2131100059)
                );

            }
        } else if (broadcastdata.getValue().equals(decodeString((short) (lookupBytes[24] + 1), (byte) lookupBytes[257], (byte)-lookupBytes[78]))) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.NOMADOutOfHomeAccessSetup");

            CustomDialog cdialog = new CustomDialog();
            cdialog.showTwoButtonActivityDialog(this,
              getString(2131100166), "",
              getString(2131100084),
              new QewErrorHandler(this),
              null,
              getString(2131100059)
            );
            // The engine is told about the failure right after the dialog is requested, without
            // waiting for the user's answer.
            qewEngine.handleOutOfHomeAccessSetupFailure();
        } else if (broadcastdata.getValue().equals(decodeString((short) 108, (byte) lookupBytes[257], (byte)keyOffset))) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.NoInternetConnection24Hours");

            CustomDialog cdialog = new CustomDialog();
            cdialog.showTwoButtonActivityDialog(this,
              getString(2131100036), "",
              getString(2131100034),
              new QewStationStatusParser(this),
              null,
              getString(2131100059)
            );
            // As in the branch above, the engine handler runs at once, whatever the user later
            // chooses in the dialog.
            qewEngine.handleNoInternetConnection24Hours();
        }
        else if (broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.StartupInfo") || broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.NotifyLoadContent")) {
            logger.error("[QewActivity]Broadcast action is " + broadcastdata.getValue());
            // The single parameter is the RestartUp extra for StartupInfo, or the extra keyed by
            // the action name itself for NotifyLoadContent.
            String data = broadcastdata.getParam(0);
            if ((data != null) && (context instanceof QewActivity)) {
                // The static field is written before the hook runs, so an onStartupInfo override
                // on the given activity can read restartUp for this payload.
                restartUp = data;
                QewActivity tqewactivity = (QewActivity) context;
                tqewactivity.onStartupInfo();
            }
        }
        else if (broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time")) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time");
            // This flag is never reset in the shown code, so each activity object shows the
            // system-time license dialog at most once.
            if (!systemTimeWarned) {
                systemTimeWarned = true;
                QewUIUtility.showLicenseDialog(this, PlaybackControl.DrmStatus.INCORRECT_SYSTEM_TIME);
            }
        } else if (broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.Notify_Out_OF_MEMORY")) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.Notify_Out_OF_MEMORY");

            QewUIUtility.showOutOfMemoryDialog(this);
        } else if (broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.Notify_DONGLE_HARD_DRIVE_RECOVERY")) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.Notify_DONGLE_HARD_DRIVE_RECOVERY");

            CustomDialog cdialog = new CustomDialog();
            cdialog.showTwoButtonActivityDialog(this,
              getString(2131099892), "",
              getString(2131099891),
              new ActivityRefresher(this),
              null,
              getString(2131100151)
            );

        } else if (broadcastdata.getValue().equals("com.syvovex.qew.engine.intent.STB_Status_Notifications")) {
            logger.error("[QewActivity]Broadcast action is com.syvovex.qew.engine.intent.STB_Status_Notifications");

            String station = broadcastdata.getParam(0);
            String datetime = broadcastdata.getParam(1);
            String stationCode = broadcastdata.getParam(2);
            String stationMessage = broadcastdata.getParam(3);

            String title = getString(2131100246);
            // An empty or null code shows nothing. A non-numeric code makes Integer.parseInt throw
            // NumberFormatException out of this method.
            if (!TextUtils.isEmpty(stationCode)) {
                // Each known code replaces the message with a string resource; for example, code
                // "1302" selects resource 2131099664. Codes 1100 and 1200 share the same text. An
                // unknown code keeps the message taken from parameter 3.
                switch (Integer.parseInt(stationCode)) {
                    case 1100:
                        stationMessage = getString(2131100282);
                        break;
                    case 1101:
                        stationMessage = getString(2131100283);
                        break;
                    case 1102:
                        stationMessage = getString(2131100284);
                        break;
                    case 1103:
                        stationMessage = getString(2131100280);
                        break;
                    case 1200:
                        stationMessage = getString(2131100282);
                        break;
                    case 1300:
                        stationMessage = getString(2131100298);
                        break;
                    case 1301:
                        stationMessage = getString(2131100302);
                        break;
                    case 1302:
                        stationMessage = getString(2131099664);
                        break;
                    case 1303:
                        stationMessage = getString(2131100293);
                        break;
                    case 1304:
                        stationMessage = getString(2131100291);
                        break;
                    case 1305:
                        stationMessage = getString(2131100294);
                        break;
                    case 1306:
                        stationMessage = getString(2131100304);
                        break;
                    case 1307:
                        stationMessage = getString(2131100296);
                        break;
                    case 1308:
                        stationMessage = getString(2131100306);
                        break;
                    case 1309:
                        stationMessage = getString(2131100303);
                        break;
                    case 1310:
                        stationMessage = getString(2131100299);
                        break;
                    case 1311:
                        stationMessage = getString(2131100300);
                        break;
                    case 1312:
                        stationMessage = getString(2131100301);
                        break;
                    case 1313:
                        stationMessage = getString(2131100297);
                        break;
                    case 1314:
                        stationMessage = getString(2131100295);
                        break;
                    case 1315:
                        stationMessage = getString(2131100292);
                        break;
                    case 1400:
                        stationMessage = getString(2131100305);
                        break;
                    case 1401:
                        stationMessage = getString(2131100307);
                        break;
                    case 1500:
                        stationMessage = getString(2131100277);
                        break;
                    case 1501:
                        stationMessage = getString(2131100278);
                        break;
                    case 1502:
                        stationMessage = getString(2131100276);
                        break;
                    case 1600:
                        stationMessage = getString(2131100309);
                        break;
                    case 1601:
                        stationMessage = getString(2131100308);
                        break;
                    case 1700:
                        stationMessage = getString(2131100279);
                        break;
                }
                CustomDialog cdialog = new CustomDialog();
                // The dialog uses the fixed title read above. Its positive action is an
                // ActivityRefresher for this activity.
                cdialog.showTwoButtonActivityDialog(this, title, "", stationMessage, new ActivityRefresher(this), null, getString(2131100151));
            }
        }
    }

    /**
     * Called from the receiver for every delivered intent. It records only the action and the
     * extras that processQueuedBroadcast later reads by position. An action that no branch matches
     * is only logged.
     */
    public final void queueBroadcast(String s, Intent intent) {
        logger.error("[QewActivity]Queuing broadcast notification " + s + ":  size before " + pendingBroadcasts.size());

        // At most one entry per action is waiting at any time. A second intent with the same
        // action, including different extras, is dropped while the first is still queued.
        if (isQueued(s)) {
            return;
        }

        if (s.equals(decodeString((short) 194, lookupBytes[257], lookupBytes[28]))) {
            // Parameter order here (uuid, port, devpath) must match the getParam(0..2) reads in
            // processQueuedBroadcast.
            Bundle bundle = intent.getExtras();

            RequestParams requestparams = new RequestParams(s);
            requestparams.addParam(bundle.getString("uuid"));
            requestparams.addParam(bundle.getString("port"));
            requestparams.addParam(bundle.getString("devpath"));
            pendingBroadcasts.add(requestparams);
        } else if (s.equals(decodeString((short) lookupBytes[257], (byte) lookupBytes[257], lookupBytes[39]))) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals(decodeString((short) 145, (byte) lookupBytes[257], (byte) lookupBytes[257]))) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals("com.syvovex.qew.engine.intent.SDcardUnavail")) {

            RequestParams param = new RequestParams(s);

            // The mediaId parameter is added only when the intent has extras. Without it the
            // dispatch branch finds no id and shows nothing.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                param.addParam(bundle.getString("mediaId"));
            }

            pendingBroadcasts.add(param);
        } else if (s.equals("com.syvovex.qew.engine.intent.NotEnoughSpace")) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals("com.syvovex.qew.engine.intent.StorageFailure")) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals(decodeString((short) 367, (byte) lookupBytes[257], (byte)-lookupBytes[46]))) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals(decodeString((short) (keyOffset | 0x105), (byte) lookupBytes[257], lookupBytes[23]))) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals("com.syvovex.qew.engine.intent.DRMFailure")) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals(decodeString((short) 323, (byte) lookupBytes[257], (byte)-lookupBytes[46]))) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals(decodeString((short) 236, (byte) lookupBytes[257], lookupBytes[47]))) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals(decodeString((short) (lookupBytes[24] + 1), (byte) lookupBytes[257], (byte)-lookupBytes[78]))) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals(decodeString((short) 108, (byte) lookupBytes[257], (byte)keyOffset))) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        }
        else if (s.equals("com.syvovex.qew.engine.intent.StartupInfo")) {
            RequestParams param = new RequestParams(s);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Without extras the entry has no parameter, and the dispatch branch calls
                // onStartupInfo only when it finds non-null data.
                param.addParam(bundle.getString("RestartUp"));
            }
            pendingBroadcasts.add(param);
        }
        else if (s.equals("com.syvovex.qew.engine.intent.NotifyLoadContent")) {
            RequestParams param = new RequestParams(s);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // For this action the payload is stored under an extra whose key is the action
                // string itself.
                String data = bundle.getString("com.syvovex.qew.engine.intent.NotifyLoadContent");
                param.addParam(data);
            }
            pendingBroadcasts.add(param);
        } else if (s.equals("com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time")) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals("com.syvovex.qew.engine.intent.Notify_Out_OF_MEMORY")) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals("com.syvovex.qew.engine.intent.Notify_DONGLE_HARD_DRIVE_RECOVERY")) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        } else if (s.equals("com.syvovex.qew.engine.intent.STB_Status_Notifications")) {
            RequestParams param = new RequestParams(s);
            pendingBroadcasts.add(param);
        }

        logger.error("[QewActivity]Queued broadcast notification " + s + ":  size after " + pendingBroadcasts.size());
    }

    /**
     * Walks the live queue and compares actions without regard to case; for example, a queued
     * "X.Foo" makes "x.foo" count as present. The loop returns false once the iterator runs out,
     * and true at the first match.
     */
    private static boolean isQueued(String s) {
        Iterator iterator = pendingBroadcasts.iterator();

        do {
            if (!iterator.hasNext()) {
                return false;
            }
        } while (!((RequestParams) iterator.next()).getValue().equalsIgnoreCase(s));
        return true;
    }

    /**
     * Loads the named class through ReflectiveLoader and invokes its static no-argument method. It
     * returns false when that call completes. Any throwable is caught, its cause is rethrown, and
     * sneakyThrow passes on whatever reaches the outer catch without a throws clause.
     */
    public static boolean verifyEngine() {
        try {
            try {
                Class<?> javaClass = ReflectiveLoader.loadClass("ˤ");
                javaClass.getMethod("ˊ").invoke(null);
                return false;
            } catch (Throwable t) {
                throw t.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Empty hook that processQueuedBroadcast calls after storing a startup or load-content payload
     * in restartUp.
     */
    protected void onStartupInfo() {
    }

    /**
     * The checks run in a fixed order and the first match wins. For example, with remote access
     * configured and the network up, a NOMAD that is not found returns NOMADNOTFOUND even while a
     * connection attempt is in progress.
     */
    public final ConnectionState getConnectionState() {
        if (networkManager.isRemoteAccessConfigured()) {
            if (!networkManager.isNetworkAvailable()) {
                return ConnectionState.NOINTERNET;
            }
            if (networkManager.isNomadNotFound()) {
                return ConnectionState.NOMADNOTFOUND;
            }

            if (networkManager.isTryingToConnect()) {
                return ConnectionState.TRYINGTOCONNECT;
            }

            // Once the earlier checks pass, the engine's playing state chooses between the two
            // out-of-home states.
            if (qewEngine.isPlaying()) {
                return ConnectionState.OHNOLONGERWORKING;
            }

            return ConnectionState.OHREQUIRED;
        }

        // Without remote access configured, the result depends only on QewUIUtility.getEnabled():
        // TRYINGTOCONNECT when it is true, ONLINE otherwise.
        return QewUIUtility.getEnabled() ?
          ConnectionState.TRYINGTOCONNECT : ConnectionState.ONLINE;
    }

    /**
     * ONLINE has no case, so it shows nothing. Every other state except TRYINGTOCONNECT goes
     * through showDialog with its own result code, and so obeys the one-dialog guard.
     */
    public final void showConnectionStateDialog(ConnectionState connectionState) {
        switch (connectionState) {
            case NOINTERNET:
                getResources();
                getResources();
                getResources();
                getResources();
                showDialog(
                        "No Internet Connection",
                        "You must have an Internet connection in order to view your DVR Playlist.",
                        ContentScreen.ResultCode.noInternetCode, "Offline",
                        "Retry");
                break;

            case NOMADNOTFOUND:
                getResources();
                getResources();
                getResources();
                getResources();
                showDialog(
                        "GenieGO not Found",
                        "Your GenieGO was not found. Check your GenieGO and network connections then try again.",
                        ContentScreen.ResultCode.notFoundCode,
                        "Offline", "Retry");
                break;

            case OHNOLONGERWORKING:
                getResources();
                getResources();
                getResources();
                showDialog(
                        "GenieGO Out of Home Access is no longer working",
                        "Changes to your router can cause Out of Home Access to stop working. Please repeat Out of Home Setup in order to see your DVR Playlist from outside your network.\n In order to set up Out of Home Access you must be connected to your home network. You can go to Settings at any time for instructions on how to set up GenieGO Out of Home Access.",
                        ContentScreen.ResultCode.outOfHomeWarningCode,
                        "", "Remind Me");
                break;

            case OHREQUIRED:
                getResources();
                getResources();
                getResources();
                showDialog(
                        "GenieGO Out of Home Access Required",
                        "Your home router does not currently support viewing your DVR playlist from outside your network.\n\nIn order to setup router to suport Remote Access you must be connected to your home network. You can also go to Settings at any time to set up GenieGO Out of Home Access.",
                        ContentScreen.ResultCode.outOfHomeRequiredCode, "",
                        "Remind Me");
                break;

            case TRYINGTOCONNECT:
                // This case builds its own CustomDialog and does not set currentDialog, so it is
                // not blocked by a connection dialog already on screen, and it does not block one
                // either.
                CustomDialog cdialog = new CustomDialog();
                cdialog.showTwoButtonActivityDialog(this, getString(2131100361), "",
                  getString(2131100360),
                  null, null, getString(2131100059)
                );
                break;

            case NOREMOTEACCESS:
                getResources();
                getResources();
                getResources();
                getResources();
                showDialog(
                        "Cannot Access GenieGO Remotely from This Network",
                        "There seems to be an issue with your current network settings that might be blocking access to your GenieGo device.\n You may attempt again or try a different network.",
                        ContentScreen.ResultCode.remoteAccessCode, "Offline",
                        "Retry");
                break;
        }
    }

    /** Same as showConnectionStateDialog, for the stream click listener. */
    public final void handleConnectionState(ConnectionState connectionState) {
        showConnectionStateDialog(connectionState);
    }

    /** Same as showConnectionStateDialog, for the download listeners. */
    public final void showConnectionError(ConnectionState connectionState) {
        showConnectionStateDialog(connectionState);
    }

    /**
     * Keeps at most one connection-state dialog. currentDialog holds the last one shown, and
     * clearCurrentDialog releases it.
     */
    private void showDialog(String s, String s1, int i, String s2, String s3) {
        // A request made while the previous dialog still reports isShow is dropped, not queued.
        if (currentDialog != null && currentDialog.isShow()) {
            return;
        }
        currentDialog = new CustomDialog();
        // An empty second-button label (used by the two out-of-home states) selects a
        // single-action dialog whose QewActivityAction carries result code i. Otherwise a
        // two-button dialog gets s2 and s3 as its labels.
        if (s2.equalsIgnoreCase("")) {
            currentDialog.showActionDialog(this, s, s1, new QewActivityAction(this, i), s3);
        } else {
            currentDialog.showTwoButtonActivityDialog(this, s, s1,
              new QewClickListener(this),
              new NoOpClickListener3(this),
              s2,
              s3);
        }
    }
    /**
     * Table read only by decodeString, which walks a run of it for each string. Callers also pass
     * individual entries as decodeString arguments, so changing any value changes the strings
     * built from it.
     */
    private static final byte[] lookupBytes=new byte[] { 35, 122, 58, 64, -15, -1, 60,  
        -66, -5, -6, 10, -5, 3, 48, -70, 9, -21, 70, -58, -12, 4, -5, -8, 6,  
        52, -62, -8, -9, 12, -12, -9, 67, -36, -34, 6, 15, -36, -1, 10, 1,  
        -15, 41, -54, 48, -22, -24, -7, 5, -15, -1, 60, -66, -5, -6, 10, -5,  
        3, 48, -70, 9, -21, 70, -58, -12, 4, -5, -8, 6, 52, -62, -8, -9, 12,  
        -12, -9, 67, -24, -33, -16, -3, -4, -8, 31, -22, 1, -5, -8, 23, -36,  
        -1, 9, -6, -15, -1, 60, -66, -5, -6, 10, -5, 3, 48, -70, 9, -21, 70,  
        -58, -12, 4, -5, -8, 6, 52, -62, -8, -9, 12, -12, -9, 67, -41, -30,  
        -3, 42, -54, -1, -9, 34, -30, 25, -36, -1, 10, 1, -15, -15, -1, 60,  
        -66, -5, -6, 10, -5, 3, 48, -70, 9, -21, 70, -58, -12, 4, -5, -8, 6,  
        52, -62, -8, -9, 12, -12, -9, 67, -24, -47, -2, -9, 12, -12, -9, 45,  
        -36, -10, 4, -18, 12, -2, -15, -1, 60, -66, -5, -6, 10, -5, 3, 48,  
        -70, 9, -21, 70, -58, -12, 4, -5, -8, 6, 52, -62, -8, -9, 12, -12,  
        -9, 67, -38, -23, -21, 48, -49, 6, -16, 14, 15, -36, 2, -6, 14, -9,  
        -1, 31, -40, 4, -16, 4, -1, -15, -1, 60, -66, -5, -6, 10, -5, 3, 48,  
        -70, 9, -21, 70, -58, -12, 4, -5, -8, 6, 52, -62, -8, -9, 12, -12,  
        -9, 67, -25, -21, 1, 0, -34, 31, -32, -8, 6, -15, -1, 60, -66, -5,  
        -6, 10, -5, 3, 48, -70, 9, -21, 70, -58, -12, 4, -5, -8, 6, 52, -62,  
        -8, -9, 12, -12, -9, 67, -35, -36, 35, -40, -9, 12, -16, 1, 6, -18,  
        46, -47, -2, -3, 6, -1, -20, 8, -9, -2, 57, -5, -23, -42, -9, 0, -4,  
        -15, -1, 60, -66, -5, -6, 10, -5, 3, 48, -70, 9, -21, 70, -58, -12,  
        4, -5, -8, 6, 52, -62, -8, -9, 12, -12, -9, 67, -35, -4, -1, 9, -6,  
        -14, -41, -2, 34, -26, 27, -42, -1, 5, 33, -37, -3, -5, -17, -3, 29,  
        -21, -18, -4, 2, -15, -1, 60, -66, -5, -6, 10, -5, 3, 48, -70, 9,  
        -21, 70, -58, -12, 4, -5, -8, 6, 52, -62, -8, -9, 12, -12, -9, 67,  
        -25, -21, 1, 0, -26, -3, 23, -32, -8, 6 };
    /**
     * Mutable static that feeds the decodeString arguments for two actions, so changing it changes
     * which actions are registered and matched.
     */
    private static int keyOffset = 18;
    
    /**
     * Builds a string of len + 38 characters. The first character comes from lifo, and each later
     * one from the previous value and a run of lookupBytes starting at 371 - offset. The same
     * arguments always give the same string.
     */
    private static String decodeString(short offset, short lifo, byte len) {
    	byte[] thesePolicies = new byte[len + 38];
        // Start index into the table. Larger offsets start earlier, and the run must stay inside
        // the table's bounds.
        int goatsBeenGotWhatCanIDo = 371 - offset;
        // Value of the first character before the loop adjusts it for the characters that follow.
        int deadliestGoatInTheAllSystems = 99 - (lifo *2);
        for(int i=0;i<thesePolicies.length;i++){
            if (i > 0) {
                // each following character is the previous one minus the next table entry and 3
                deadliestGoatInTheAllSystems += -lookupBytes[goatsBeenGotWhatCanIDo] - 3;
                goatsBeenGotWhatCanIDo++;
            }
            thesePolicies[i]=(byte) deadliestGoatInTheAllSystems;
        }   
	// The deprecated String(byte[], int hibyte) constructor with hibyte 0 turns each byte into the
	// char (b & 0xff). intern() returns the shared pooled copy of the result.
	return new String(thesePolicies,0).intern();
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Checks three configuration strings in the background and then shows a success or a failure
     * dialog on the enclosing activity.
     */
    public final class RegistrationTask extends LoggingAsyncTask {
        private String firstValue;
        private String secondValue;
        private String thirdValue;
        private final QewActivity activity;
        private final Logger logger;
        private final StationConfigManager deviceManager;
        private final ContentItem activation;

        public RegistrationTask(QewActivity activity, Logger logger, StationConfigManager deviceManager, ContentItem activation)           
        {
            super();
            this.activity = activity;
            this.logger = logger;
            this.deviceManager = deviceManager;
            this.activation = activation;
        }


        @Override
        protected final Object doInBackgroundLocal(Object[] objects) {
            String[] values = (String[]) objects;
            firstValue = values[0];
            secondValue = values[1];
            thirdValue = values[2];
            boolean success = deviceManager.validateConfig(firstValue, secondValue, thirdValue);
            if (success)
            {
                return true;
            }
            else {
                return false;
            }
        }

        @Override
        protected final void onPostExecute(Object success_status) {
            logStart();

            // Unboxes the result of doInBackgroundLocal. true picks the success title and message,
            // and false picks the failure pair.
            if ((Boolean) success_status == true)
            {
                CustomDialog cdialog = new CustomDialog();
                cdialog.showActionDialog(owner,
                  owner.getString(2131099882),
                  owner.getString(2131099880),
                  null,
                  owner.getString(2131100059)
                );
            }
            else {
                CustomDialog cdialog = new CustomDialog();
                cdialog.showActionDialog(owner,
                  owner.getString(2131100368),
                  owner.getString(2131099879),
                  null,
                  owner.getString(2131100059)
                );
            }

            logEnd();
        }

        /**
         * Initialised when the task is constructed, before the constructor body runs. The dialogs
         * use this outer-instance reference, not the activity passed to the constructor.
         */
        private QewActivity owner = QewActivity.this;
    }


}
