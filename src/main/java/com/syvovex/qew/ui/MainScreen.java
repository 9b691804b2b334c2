/*
 * Drives app startup from a single activity. onCreate fills in the version label and first
 * launches SunsetScreen for a result. startEngine initialises the engine, registers a
 * StationDevice built from engine values, and hands off to routeByEngineStatus, which picks the
 * next screen from the engine's RegistrationState. Sign-in and verification then continue through
 * StartupListener, AuthCheckTask and StorageInitTask, which reach back into the activity through
 * the static accessors at the end of the class. Progress text travels as a StartupInfo broadcast
 * carrying a "RestartUp" extra, and startup failures end in the dialog built by isQueued.
 */
package com.syvovex.qew.ui;


import com.syvovex.qew.R;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.activation.ActivationScreen;
import com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen;
import com.syvovex.qew.ui.activation.ManualSetupScreen;
import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess;
import com.syvovex.qew.ui.utility.QewUIUtility;

import java.net.URI;
import java.util.Map;

import javax.inject.Inject;

import unnamed.MediaRepository;
import unnamed.StringStore;
import unnamed.Logger;
import unnamed.Session;
import unnamed.ContentItem;
import unnamed.CustomDialog;
import unnamed.ContentListTask;
import unnamed.AbstractResultReporter;
import unnamed.ActivityLauncher;
import unnamed.PlayerDatabase;
import unnamed.IncidentReporter;
import unnamed.FeaturesConfiguration;
import unnamed.ContentScreenNavigator;
import unnamed.MainScreenBackgroundTask;
import unnamed.MainScreenLoadTask;
import unnamed.LoginRedirectListener;
import unnamed.LogUtil;
import unnamed.NetworkManager;
import unnamed.StationDevice;
import unnamed.ReleaseChannel;
import unnamed.QewSettings;
import unnamed.TimeManager;
import unnamed.LaunchClickListener;
import unnamed.ProgressCallback;
import unnamed.StorageManager2;
import unnamed.PlaybackState2;
import unnamed.StationConfigManager;
import unnamed.ReflectiveLoader;
import unnamed.MediaItemInfo3;
import unnamed.ScreenHolder2;
import unnamed.XmlParser;
import unnamed.ErrorMessages;
import unnamed.DrmManager;
import unnamed.PreferencesManager;
import unnamed.ExitOnClickListener;
import unnamed.PlaybackControl;
import unnamed.PlaybackControl.DrmStatus;
import unnamed.PlaybackControl.RegistrationState;
import unnamed.MainScreenCallback;
import unnamed.MainScreenNoOpClickListener;
import unnamed.AbruptEndLogTask;
import unnamed.NomadFindListener;
import unnamed.MediaStatus;
import unnamed.LoggingAsyncTask;

/**
 * Main Screen is shown once user enter GenieGo App
 **/
public class MainScreen extends QewActivity {
    private TextView versionText;

    /**
     * Read once from activation.isLive() in onCreate and never refreshed. Routing uses it to
     * choose between the activation or manual-setup screens and the sign-in or add-device screens.
     */
    private boolean activated;
    private ProgressBar progressBar;
    private TextView statusText;
    private Button actionButton;

    /**
     * Static, so the previous-crash report is tried at most once per process rather than once per
     * activity instance. startEngine and result code 11 both check it and set it.
     */
    private static boolean crashReportSent = false;
    /**
     * Gates the startEngine call in onResume. It is cleared when a result for request 12 arrives
     * or when result code 1 comes back.
     */
    private boolean startupPending = true;
    /**
     * Starts out true, so onCreate always launches SunsetScreen. It also makes an activated
     * first-time install go to LoginScreen instead of SplashScreen.
     */
    private boolean sunsetPending = true;

    /**
     * Created in StorageInitTask.onPostExecute and passed to the network manager's initialize. The
     * field keeps a reference to it after that call.
     */
    private ProgressCallback storageCallback;

    /**
     * Passed to upgradeDrm in the REGISTERSUCCESS branch when isUpgradeDrmVersion74Needed returns
     * false.
     */
    private ScreenHolder2 upgradeListener = new ScreenHolder2(this);
    private ContentScreenNavigator eventListener = new ContentScreenNavigator(this);

    /**
     * The injected Session is cast to DrmManager in two places below, so the bound object must
     * also implement DrmManager; otherwise a ClassCastException is thrown at that cast.
     */
    @Inject
    private Session client;
    @Inject
    private StationConfigManager deviceManager;
    @Inject
    private MediaRepository allContentManager;
    @Inject
    private NetworkManager networkManager;
    @Inject
    private StorageManager2 storageManager;
    @Inject
    private TimeManager timeManager;
    @Inject
    private PlaybackControl qewEngine;
    @Inject
    private FeaturesConfiguration featuresConfiguration;
    @Inject
    private PlaybackState2 contingencyPlan;
    @Inject
    private Logger logger;
    @Inject
    private IncidentReporter qewErrorReporter;
    @Inject
    private StringStore account;
    @Inject
    private ActivityLauncher defaultActivityManager;
    @Inject
    private ContentItem activation;

    // end of injections ------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903153);
        defaultActivityManager.setMainScreen(this);

        // A later change to the activation state is not seen by this instance, because the value
        // is read only here.
        activated = activation.isLive();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        statusText = (TextView) findViewById(R.id.statusText);
        actionButton = (Button) findViewById(R.id.startButton);
        actionButton.setBackgroundResource(2130837752);
        // The start button gets a no-op listener and is set unclickable, so nothing in startup
        // depends on a user tap here.
        MainScreenNoOpClickListener noOp = new MainScreenNoOpClickListener(this);

        actionButton.setOnClickListener(noOp);
        setTitle("GenieGO");
        actionButton.setClickable(false);
        versionText = (TextView) findViewById(R.id.VersionText);
        // versionName comes from the app's own package info. If NameNotFoundException is thrown,
        // it is only logged and the label keeps the text from the layout.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionCode = pinfo.versionName;
            versionText.setText("Version "+versionCode);
        } catch (NameNotFoundException nnfe) {
            logger.debug("MainScreen--------------"+nnfe.getMessage());
        }
        // Request code 0 sends the SunsetScreen result to onActivityResult's result-code switch;
        // only request code 12 is handled apart from that switch.
        if(sunsetPending){
            Intent sunsetIntent    = new Intent(this,SunsetScreen.class);
            startActivityForResult(sunsetIntent,0);
        }
    };

    @Override
    public void onResume(){
        super.onResume();
        // startEngine runs here only when sunsetPending has been cleared and startupPending is
        // still set. Every resume refreshes the status text either way.
        if(!sunsetPending && startupPending){
            startEngine();
        }
        onStartupInfo();
    }

    /**
     * Handles a close request delivered to an already running instance. An "close_app_param" extra
     * makes the activity kill this package's background processes, finish, and pass the code to
     * the engine's seekTo. Intents without extras are ignored.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if(bundle.containsKey("close_app_param")){
                // If the extra is present but is not an int, getInt returns its default of 0.
                int exitCode = bundle.getInt("close_app_param");

                logger.warn("[MainScreen]launched with extra CLOSE_APPLICATION_KEY.  Exiting app with exitCode "+exitCode);
                ActivityManager am=((ActivityManager)getSystemService(ACTIVITY_SERVICE));
                am.killBackgroundProcesses(getPackageName());

                finish();
                //this was the end of the main application
                qewEngine.seekTo(exitCode);
            }
        }

    }

    /**
     * Runs the engine start sequence and then routes by registration state. It is called from
     * onResume and from onActivityResult for result codes 11 and 15, so it can run more than once
     * per activity.
     */
    private void startEngine(){
        // invokes a method looked up by name; its own exception is rethrown unchecked
        try {
            ReflectiveLoader.loadClass("\u02e4").getMethod("\u02ca", null).invoke(null, null);
        } catch (Throwable e) {
            // A Throwable with no cause passes null to rethrow, and throwing null raises a
            // NullPointerException. Either way the rest of startEngine does not run.
            throw rethrow(e.getCause());
        }

        qewEngine.reset();
        qewEngine.resume();
        qewEngine.start3();

        FeaturesConfiguration.forceMode();

        XmlParser.loadConfigure();

        describeScreenSize();
        // A non-null video codec is the only case in which a StationDevice is built from the
        // engine's getters and registered with the device manager.
        String  mainScreenVideoStreamCodec = qewEngine.getVideoCodec();
        if(mainScreenVideoStreamCodec!=null){
            // URI.create throws IllegalArgumentException for a malformed path, which would end
            // startEngine at this point.
            URI uri =  URI.create(qewEngine.getPath());
            String deviceIp  =   qewEngine.getKey();
            String deviceModel  =   qewEngine.getSerial()  ;
            StationDevice tmpDevice = new StationDevice(uri,mainScreenVideoStreamCodec, deviceIp);
            tmpDevice.setSerialNumber(deviceModel);
            tmpDevice.setPort(qewEngine.getAudioLanguage());
            tmpDevice.setPath(qewEngine.getUrl());
            tmpDevice.setControlPort(qewEngine.getDescription());
            tmpDevice.setStreamPort(qewEngine.getAudioCodec());
            logger.error("[MainScreen] --------------------------"+tmpDevice.toString());
            deviceManager.registerDevice(tmpDevice);
        }

        // A failure in setActive is logged and startup carries on.
        try{
            allContentManager.setActive(false);
        }catch(Exception ex){
            logger.error("Exception", ex);
        }

        // Only the first startEngine in the process checks wasAppKilled. The flag is set whether
        // or not a report task was started.
        if(!crashReportSent){
            if(PreferencesManager.wasAppKilled()){
                AbruptEndLogTask abruptEndLogTask = new AbruptEndLogTask(
                        this, "Report previous crash");
                abruptEndLogTask.start();
            }
            crashReportSent = true;
        }
        routeByEngineStatus();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so this unchecked cast lets any
        // throwable, checked or not, propagate unchanged. The RuntimeException return type exists
        // only so callers can write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Records the app start, then picks the next screen from the engine's RegistrationState.
     * First, it forces FIRSTTIME when the engine is not registered and a stored username or
     * password is missing.
     */
    private void routeByEngineStatus(){
        PreferencesManager.recordAppStart();
        logger.error("[MainScreen] engine status is "+qewEngine.getRegistrationState());
        // Example: state SIGNINFAILURE with a null stored password becomes FIRSTTIME, so the user
        // goes to AddDeviceScreen or a sign-in screen instead of LoginScreen via the SIGNINFAILURE
        // case. REGISTERSUCCESS is never overridden.
        if (qewEngine.getRegistrationState()!=RegistrationState.REGISTERSUCCESS){
            String userName = PreferencesManager.getUsername();   //no value means FIRSTTIME
            String password = PreferencesManager.getPassword();
            if(userName==null|| password==null){
                qewEngine.setRegistrationState(RegistrationState.FIRSTTIME);
            }
        }
        switch (qewEngine.getRegistrationState()) {
            case FIRSTTIME:
                logger.error("[MainScreen] -------------IsFirstTime");
                // The DRM upgrade flag is set to true on every first-time route, before the screen
                // is chosen.
                PreferencesManager.setUpgradeDrmVersion74(true);
                if (!activated) {
                    Intent addDeviceIntent = new Intent(this, AddDeviceScreen.class);
                    startActivity(addDeviceIntent);
                } else {
                	Intent signInIntent  = null;
                	// sunsetPending decides between LoginScreen and SplashScreen for an activated
                	// first-time install.
                	if(sunsetPending){
                		signInIntent = new Intent(this,  LoginScreen.class);
                    	
                    }else{
                    	signInIntent = new Intent(this, SplashScreen.class);
                    }
                    startActivity(signInIntent);
                }
                break;
            case UNKNOWN:
                // No screen is started for UNKNOWN, so the activity stays on its progress display.
                logger.debug("MainScreenUnknown Application status!");
                break;
            case REGISTERSUCCESS:
                // When the upgrade check returns false, the upgrade progress text is broadcast and
                // the DRM upgrade runs with upgradeListener. Otherwise startup moves straight on
                // to checkDeviceAndSignIn.
                if(!PreferencesManager.isUpgradeDrmVersion74Needed()){
                    Intent smsIntent = new Intent();
                    smsIntent.setAction("com.syvovex.qew.engine.intent.StartupInfo");
                    smsIntent.putExtra("RestartUp",
                            "Upgrading in progress\u2026");
                    sendBroadcast(smsIntent);

                    DrmManager qewDrmManager = (DrmManager)client;
                    qewDrmManager.upgradeDrm(upgradeListener);
                }else{
                    checkDeviceAndSignIn();
                }

                break;
            // Both sign-in success and failed discovery send a non-activated install to manual
            // setup. An activated install is logged out and sent to AddDeviceScreen through
            // routeToAddDevice.
            case SIGNINSUCCESSFUL:
            case NOMADDISCOVERYFAIL:
                if(!activated){
                	Intent manualSetupIntent = new Intent(this, ManualSetupScreen.class);
            		startActivity(manualSetupIntent);
                }else{
                	routeToAddDevice();	
                }
                
                break;
            case SIGNINFAILURE:
                Intent loginIntent = new Intent(this,LoginScreen.class);
                startActivity(loginIntent);
                break;
            // These three states broadcast the searching text first and then start a device
            // search, with NomadFindListener receiving the result.
            case ADDDEVICEFAIL:
            case REGISTERFAIL:
            case ADDDEVICESUCCESS:
                NomadFindListener nomadFindListener = new NomadFindListener(this);
                String batteryInfo = "Searching for GenieGO\u2122";

                Intent smsIntent = new Intent();
                smsIntent.setAction("com.syvovex.qew.engine.intent.StartupInfo");
                smsIntent.putExtra(
                        "RestartUp", batteryInfo
                );
                sendBroadcast(smsIntent);

                deviceManager.startSearch(nomadFindListener, logger);
                break;
            // An activated install is logged out and the engine is notified before
            // LoginAddYourDeviceScreen opens; any other install goes to ActivationScreen.
            case NOMANDDISCOVERSUCCESS:
            	Intent nomandfindIntent;
            	if(activated){
            		client.logout();
                	qewEngine.notifyExit();  	
            		nomandfindIntent = new Intent(this, LoginAddYourDeviceScreen.class);
            	}else{
            		nomandfindIntent = new Intent(this, ActivationScreen.class);
            	}
            	startActivity(nomandfindIntent);
            	break;
            default:
                break;
        }
    }
    /**
     * Runs only when a device config exists. An activated install that is logged in broadcasts
     * "Signing in…" and starts activation through DrmManager. An activated install that is logged
     * out finishes the activity. A non-activated install prepares registration and reports success
     * at once.
     */
    private void checkDeviceAndSignIn() {
        if( deviceManager.getCurrentConfig() != null ) {
            if(activated){
                if(client.isLoggedIn()){
                    Intent smsIntent = new Intent();
                    smsIntent.setAction("com.syvovex.qew.engine.intent.StartupInfo");
                    smsIntent.putExtra(
                            "RestartUp",
                            "Signing in\u2026");
                    sendBroadcast(smsIntent);

                    // The listener captures the state at this moment, so a later change on the
                    // engine does not change which branch reportSuccess takes.
                    StartupListener startupListener = new StartupListener(qewEngine.getRegistrationState());
                    DrmManager qewDrmManager = (DrmManager)client;

                    qewDrmManager.startActivation(startupListener);
                }else{
                    finish()  ;
                }
            }else{
                qewEngine.prepareRegistration();
                // The state is read after prepareRegistration, so any change that call makes is
                // what the listener sees.
                StartupListener startupListener = new StartupListener(qewEngine.getRegistrationState());
                startupListener.reportSuccess();
            }
        } else {
            // With no config, an activated install starts nothing here and stays on this screen.
            if(!activated){
                Intent mainIntent = new Intent(this,AddDeviceScreen.class);
                startActivity(mainIntent);
            }
        }
    }
    /**
     * Logs out, marks discovery as failed and notifies the engine before opening AddDeviceScreen,
     * so any later routing sees NOMADDISCOVERYFAIL.
     */
    private void routeToAddDevice(){
        client.logout();
        qewEngine.setRegistrationState(RegistrationState.NOMADDISCOVERYFAIL);
        qewEngine.notifyExit();
        Intent addDeviceIntent = new Intent(this,AddDeviceScreen.class);
        startActivity(addDeviceIntent);
    }

    /**
     * Reads the default display's metrics, passes the pixel width to the playlist limit, notifies
     * that playlist settings are loaded, then logs and returns the size text.
     */
    private String describeScreenSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        String logMsg = "This Android device Screen is: " + displaymetrics.widthPixels + " x "
                + displaymetrics.heightPixels;

        // Example: a portrait 1080 x 1920 display passes 1080. The width follows the current
        // orientation, so landscape would pass 1920.
        QewSettings.setPlaylistLimit(displaymetrics.widthPixels);

        // This runs after the limit is set, so the loaded notification follows the new width.
        QewSettings.onPlaylistSettingsLoaded();

        logger.error("[MainScreen] screen size:%s", logMsg);
        return logMsg;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back does not finish this activity. It sets result 1 and asks the engine to leave
    	// fullscreen with argument 9.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		setResult(1, null);
    		qewEngine.setFullscreen(false, 9);
    		return true;
    	}else if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH){
    		return true;
    	}
    	else {
    		return super.onKeyDown(keyCode, event);
    	}


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        logger.info("[MainScreen] callback onActivityResult("+requestCode +", "+resultCode+")");
	    	if(12 == requestCode){
	    		startupPending = false;
	    		if(13 == resultCode){
	    			QewUIUtility.showRestoreDefaultsDialog(this);
	    		}else{
	    			setResult(1);
		    		qewEngine.setFullscreen(false, 0);
	    		}
	    		return;
	    	}

	    	// Result 10 opens offline content. Result 11 reports a previous crash once, marks
	    	// features refreshed and falls into 15, which refreshes the status and restarts the
	    	// engine.
	    	switch(resultCode){

	    	case 10:
	    		launchOfflineContent();
	    		break;
	    	case 11:
	    		if(!crashReportSent){
	    			if(PreferencesManager.wasAppKilled()){
	    				AbruptEndLogTask abruptEndLogTask = new AbruptEndLogTask(
	    						this, "Report previous crash");
	    				abruptEndLogTask.start();
	    			}
	    			crashReportSent = true;
	    		}
	    		featuresConfiguration.markRefreshed();
	    		// falls through to restart the engine
	    	case 15:
	    		onStartupInfo();
	    		startEngine();
	    		break;
		    default:
		    	break;
	    	}

		    // The switch sends result 1 to its empty default, so result 1 always reaches this
		    // block after it.
		    if(resultCode == 1) {
		    	startupPending = false;
		    	setResult(1);
		    	qewEngine.setFullscreen(false, 0);
		    }

    }

    /**
     * Scans the media map from the database singleton and returns true at the first non-null item
     * with DOWNLOADED status. An empty map, or one with only null or not-yet-downloaded items,
     * gives false.
     */
    private static boolean isAnyContentDownloaded() {
        PlayerDatabase mgr = PlayerDatabase.getInstance();
        Map<String, MediaItemInfo3> mediaList = mgr.getMediaMap();
        for (String key : mediaList.keySet()) {
            MediaItemInfo3 item = mediaList.get(key);
            if (item != null && item.getStatus() == MediaStatus.DOWNLOADED) {
                return true;
            }
        }
        return false;
    }

    /**
     * With downloaded items, opens PhoneContentScreen in offline mode and asks it to keep
     * searching for the device. Otherwise opens AllContentScreen with scenario 0 and no offline
     * flag. Both use no transition animation.
     */
    private void launchOfflineContent() {
        onStartupInfo();
        if(isAnyContentDownloaded()) {
            Intent intent = new Intent(this, PhoneContentScreen.class);
            intent.putExtra("AllContentScreen_OfflineMode", true);
            intent.putExtra("STILL_NEED_SEARCHING_NOMAD_KEY", true);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {

            Intent intent = new Intent(this, AllContentScreen.class);
            intent.putExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM",
                    0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Checks device state off the UI thread. On release channel S5 the check is skipped and TRUE
     * is returned; otherwise the verifyDeviceState result is returned. A FALSE result broadcasts
     * the incorrect-system-time notice from onPostExecute on the UI thread.
     */
    final class AuthCheckTask extends LoggingAsyncTask {
        @Override
        protected Object doInBackgroundLocal(Object[] params) {
            if (activation.getConfig() != ReleaseChannel.S5 && !QewUIUtility.verifyDeviceState(true, MainScreen.this, true)) {
                return Boolean.FALSE;
            }else{
                return Boolean.TRUE;
            }
        }
        @Override
        protected void onPostExecute(Object result){
            super.logStart();
            if((Boolean)result){

            }else{
                // A failure while broadcasting is logged and not propagated.
                try{
                    Intent notifyIntent = new Intent();
                    notifyIntent.setAction("com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time");
                    sendBroadcast(notifyIntent);
                }catch(Exception ex){
                    logger.error("[MainScreen] getting exception: ",ex);
                }
            }
            super.logEnd();
        }
    }

    /**
     * Without network, an invalid account gets the DISABLED license dialog. A valid account opens
     * content directly unless the user changed the system time; in that case the time must check
     * out first, or the INCORRECT_SYSTEM_TIME dialog is shown and isQueued is called. Exceptions
     * in that path are only logged.
     */
    private void verifyAndProceed() {
        if(!networkManager.isNetworkAvailable()){
            if(!account.isValid()){
                try{
                    QewUIUtility.showLicenseDialog(this, DrmStatus.DISABLED);
                }catch(Exception ex){
                    LogUtil.error("MainScreen", "getting exception: "+ex.getMessage());
                }
            }else{
                if(timeManager.isUserChangeSystemTime()){
                    try{
                        boolean isTimeCorrect = timeManager.isTimeValid();
                        if(!isTimeCorrect){
                            QewUIUtility.showLicenseDialog(this, DrmStatus.INCORRECT_SYSTEM_TIME);
                            isQueued("POSIX/51");
                            return;
                        }
                        launchContentScreen();
                    }catch(Exception ex){
                        LogUtil.error("MainScreen", "getting exception: "+ex.getMessage());
                    }
                    return;
                }
                launchContentScreen();
            }
        }else{
            // execute starts the auth check asynchronously and this method carries on, so its
            // result never decides the branch below.
            AuthCheckTask authCheckTask = new AuthCheckTask();
            authCheckTask.execute();
            // Storage and network initialisation start only when the network manager is unverified
            // and the engine is neither buffering nor seekable. In every other case offline
            // content opens at once.
            if(!networkManager.isVerified() && !qewEngine.isBuffering() && !qewEngine.isSeekable()) {
                Intent addTvIntent = new Intent();
                addTvIntent.setAction("com.syvovex.qew.engine.intent.StartupInfo");
                addTvIntent.putExtra(
                        "RestartUp",
                        "Verifying your device");
                sendBroadcast(addTvIntent);
                new StorageInitTask().execute();
            }else{
                launchOfflineContent();
            }
        }
    }
    /**
     * Makes the same target choice as launchOfflineContent, but always sets offline mode, and
     * PhoneContentScreen gets the searching flag set to false.
     */
    private void launchContentScreen() {
        Intent intent;
        if (isAnyContentDownloaded()) {
            intent = new Intent(this, PhoneContentScreen.class);
            intent.putExtra("STILL_NEED_SEARCHING_NOMAD_KEY", false);
        } else {
            intent = new Intent(this, AllContentScreen.class);
            intent.putExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM"
                    , 0);

        }
        intent.putExtra("AllContentScreen_OfflineMode", true);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
    /**
     * Calls getDataDir off the UI thread. Then, on the UI thread, it creates the progress callback
     * and starts network-manager initialisation, passing true when the engine is not seekable.
     */
    public final class StorageInitTask extends LoggingAsyncTask {

        /** The screen this task runs for. */
        public final MainScreen screen = MainScreen.this;

        @Override
        protected Object doInBackgroundLocal(Object[] params) {
            storageManager.getDataDir();

            return true;
        }

        @Override
        protected void onPostExecute(Object result) {
            logStart();
            storageCallback = new ProgressCallback(this);
            getNetworkManager(MainScreen.this).initialize( storageCallback,
                    !getQewEngine(MainScreen.this).isSeekable());
            logEnd();
        }
    }
    /**
     * Receives the outcome of engine startup or activation. The state given at construction, not
     * the engine's current state, decides what happens on success.
     */
    public final class StartupListener extends AbstractResultReporter {
        private RegistrationState status;

        public StartupListener(RegistrationState status){
            super();
            this.status = status;
        }

        @Override
        public final void reportSuccess() {
            getLogger(MainScreen.this).info("[MainScreen]NDS Agent startup successful!");
            new MainScreenBackgroundTask(MainScreen.this).execute();
            if( status==RegistrationState.REGISTERFAIL || status == RegistrationState.ADDDEVICESUCCESS ){
                ContentListTask.getInstance(ActivityLauncher.class).closeAndStartActivity(MainScreen.class, ActivationScreen.class,
                        new Pair<String, Boolean>("ACTIVATIONSCREEN_ACTIVATED_PARAM", true),
                        new Pair<String, Boolean>("ACTIVATIONSCREEN_REGISTERED_PARAM", false),
                        new Pair<String, Integer>("ACTIVATIONCLIENTLIST_TRANSFER_CLIENT_FIRENDLYNAME_PARAM", 0),
                        new Pair<String, String>("ACTIVATIONCLIENTLIST_TRANSFER_CLIENT_FIRENDLYNAME_PARAM", "")

                );
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }else if( status == RegistrationState.REGISTERSUCCESS){
                if(!client.isValid()){
                    Intent smsIntent = new Intent();
                    smsIntent.setAction("com.syvovex.qew.engine.intent.StartupInfo");
                    smsIntent.putExtra(
                            "RestartUp",
                            "Verifying your device");
                    sendBroadcast(smsIntent);
                    new MainScreenLoadTask(MainScreen.this).execute();
                }else{
                    verifyAndProceed();
                }

            }

            super.reportSuccess();
        }

        @Override
        public final void reportFailure(String errCode) {
            // Let the user know that it failed
            getLogger(MainScreen.this).warn("[MainScreen]Failed to start up NDS Agent. Error Code = " + errCode);
            hideProgress(MainScreen.this);

            isQueued(errCode);

            super.reportFailure(errCode);
        }


    }


    /**
     * Builds the failure dialog for a numeric error code. The base text depends on network
     * availability. Code 4 wraps it as AR/3004, 100 asks the user to sign in again, 3 replaces the
     * title and text with an app-update notice, and any other code wraps it as AR/1001. A
     * non-numeric code makes Integer.parseInt throw NumberFormatException.
     */
    public final void isQueued(String errCode) {
        String message;
        boolean wifiNetwork = networkManager.isNetworkAvailable();
        if (wifiNetwork) {
            message = "There is a problem with your GenieGO client. Please restart your GenieGO client. If the problem persists, restore GenieGO client to defaults.";
        }else{
            message = "There is a problem with your GenieGO client. Please ensure you have Internet access, and try again.";
        }
        String title = getString(2131100239);
        String positiveBtnLabel = "Restore Defaults";
        if(Integer.parseInt(errCode) == 4){
            message = ErrorMessages.getMessageWithCode("AR/3004", message);
        }else if(Integer.parseInt(errCode) == 100){
            message = ErrorMessages.getMessageWithCode("100", "Failure to process re-authentication. Please sign In again");
            positiveBtnLabel = "Sign In";
        }else if(Integer.parseInt(errCode) == 3){
            title   = getString(2131099853);
            message = "We've recently updated our app. Some of your downloaded shows may've been lost. But don't worry, you can easily download them again when you're within your home Wi-Fi.";
            positiveBtnLabel = "Login";

        }
        else{
            message = ErrorMessages.getMessageWithCode("AR/1001", message);
        }


        CustomDialog dialog = new CustomDialog();
        // Example: errCode "100" with network gives the ErrorMessages text for "100" and the
        // buttons "Sign In" and "Exit". With network, code 3 gets a single OK dialog that
        // redirects to login. Without network the title is overridden and a single OK dialog
        // appears, so the positive label is not used.
        if(wifiNetwork){
            if(Integer.parseInt(errCode) == 3){
                dialog.showOptionDialog(this, title, "", message, new LoginRedirectListener(this),
                        null, "OK");            	
            }else{
                dialog.showTwoButtonDialog(this, title, message, new LaunchClickListener(this, errCode),
                        new ExitOnClickListener(this), positiveBtnLabel, "Exit");
            	
            }
        }else{
            title = "Account Validation Required";
            dialog.showOptionDialog(this, title, "", message, new MainScreenCallback(this),
                    null, "OK");
        }
    }
    @Override
    protected final void onStartupInfo(){
        progressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        // A null or empty restartUp is replaced with "Signing in…" and kept, so later calls show
        // the same text until something else sets it.
        if (TextUtils.isEmpty(restartUp)) {
            restartUp = "Signing in\u2026";
        }
        statusText.setText(restartUp);
    }
    
    /**
     * These static helpers let listener and task classes reach this activity's private fields and
     * methods when given an instance. Each one only delegates.
     */
    public static Session getClient(MainScreen arg0) {
    	return arg0.client;
    }
    public static PlaybackControl getQewEngine(MainScreen arg0) {
    	return arg0.qewEngine;
    }
    public static void onAddDeviceRequested(MainScreen mainScreen) {
		mainScreen.routeToAddDevice();
    }
    public static void onContentRequested(MainScreen mainScreen) {
    	mainScreen.launchOfflineContent();
	}
    public static NetworkManager getNetworkManager(MainScreen mainScreen) {
    	return mainScreen.networkManager;
	}
	/**
	 * Opens remote-access registration with scenario 3 for a result, and only when the engine is
	 * not ready. Request code 0 routes that result to onActivityResult's result-code switch.
	 */
	public static void launchOutHomeAccessSetup(MainScreen mainScreen){
		mainScreen.logger.info("[MainScreen]callback launchOutHomeAccessSetupScreen()");

		PlaybackControl qewEngine = mainScreen.qewEngine;
		if(!qewEngine.isReady()){
			Intent registrationIntent = new Intent(mainScreen, RegistrationRemoteAccess.class);
			registrationIntent.putExtra("LAUNCHER_SCENARIO_PARAM",
					3);
			
			mainScreen.startActivityForResult(registrationIntent, 0);
		}
	}
	public static void onSigninRequested(MainScreen mainScreen) {
		mainScreen.checkDeviceAndSignIn();
	}
	public static Logger getLogger(MainScreen mainScreen) {
		return mainScreen.logger;
	}
	/**
	 * Called from StartupListener.reportFailure. Only the bar is hidden; the status text stays
	 * visible.
	 */
	public static void hideProgress(MainScreen mainScreen) {
		mainScreen.progressBar.setVisibility(View.GONE);
	}
	public static IncidentReporter getQewErrorReporter(MainScreen mainScreen) {
		return mainScreen.qewErrorReporter;
	}
	public static PlaybackState2 getContingencyPlan(MainScreen mainScreen) {
		return mainScreen.contingencyPlan;
	}
	public static void onLaunchContent(MainScreen mainScreen) {
		mainScreen.launchContentScreen();
	}
	public static void onVerify(MainScreen mainScreen) {
		mainScreen.verifyAndProceed();
	}
	public static StationConfigManager getDeviceManager(MainScreen mainScreen) {
		return mainScreen.deviceManager;
	}
	
	
}
