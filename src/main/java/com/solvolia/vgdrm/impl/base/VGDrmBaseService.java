/*
 * Runs the native DRM library inside an Android service and drives its whole lifecycle. onCreate
 * passes the native layer its object, the OS version, resource paths and the device type, copying
 * raw resources into the app's files directory on the way. It then hands the rest of
 * initialization to an async task, whose status is handled in handleInitStatus and reported to the
 * application by callback or local broadcast. The service registers itself as the native status,
 * upgrade and download listener and turns every native event into a local broadcast. When it is
 * unbound and no download is running or queued, a timer stops it after a delay; onDestroy tears
 * down the downloaders, the sessions, the listeners and the native layer.
 */
package com.solvolia.vgdrm.impl.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;

import com.solvolia.vgdrm.api.base.VGDrmOnInitializationListener;
import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.api.generic.VGDrmCatalog;
import com.solvolia.vgdrm.api.generic.VGDrmCatalogException;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.impl.debug.VGDrmDebug;
import com.solvolia.vgdrm.impl.download.VGDrmHomeNetworkDownloaderImpl;
import com.solvolia.vgdrm.impl.download.VGDrmOTTDownloaderImpl;
import com.solvolia.vgdrm.impl.generic.VGDrmLocalCatalogImpl;
import com.solvolia.vgdrm.impl.generic.VGDrmStatusImpl;
import com.solvolia.vgdrm.impl.media.VGDrmViewingSessionManager;
import com.solvolia.vgdrm.impl.network.NetworkReceiver;
import com.solvolia.vgdrm.impl.security.VGDrmOutputProtectionImpl;
import com.solvolia.vgdrm.impl.security.VGDrmSecureSessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The service object itself is the listener passed to natRegisterListener, so native events arrive
 * through the four overridden callbacks below.
 */
public final class VGDrmBaseService extends Service implements
		VGDrmStatusListener, VGDrmSoftwareUpgradeListener,
		VGDrmOnDownloadProgressListener, VGDrmOnDownloadStateChangeListener {
	private static final String CLASS_NAME = VGDrmBaseService.class
			.getSimpleName();

	// DRM status values
	static final int DRM_STATUS_NOT_INITIALIZED = 0, DRM_STATUS_INITIALIZING = 1,
			DRM_STATUS_INITIALIZED = 2, DRM_STATUS_INIT_ERROR = 3,
			DRM_STATUS_SHUTTING_DOWN = 4, DRM_STATUS_SHUT = 5;

	/**
	 * Resource name given to the native layer along with the files directory in setSdllPath.
	 */
	private static final String SDLL_PATH = "SM_RESOURCE_NAME_PRIVATE_PATH";

	/**
	 * Preference file from which setTimerForStopSelf reads the automatic shutdown delay.
	 */
	static final String VGDRM_PREFERENCES = "VGdrmPrefs";

	/**
	 * Set in onCreate and cleared in onDestroy and after a native shutdown, so getInstance returns
	 * null both before creation and after teardown.
	 */
	private static VGDrmBaseService instance = null;
	/**
	 * Moves NOT_INITIALIZED, INITIALIZING (onCreate), then INITIALIZED or INIT_ERROR, then
	 * SHUTTING_DOWN and SHUT in shutDownDrm; shutDownAndRemoveListeners chooses its teardown steps
	 * from this value.
	 */
	private volatile int drmStatus = DRM_STATUS_NOT_INITIALIZED;

	private NetworkReceiver mConnReceiver;
	/**
	 * Holds at most one pending stopSelfTask; shutdownNow on it cancels that pending stop, and
	 * setTimerForStopSelf swaps in a fresh executor.
	 */
	private ScheduledExecutorService exec = null;
	private boolean isbound = false;
	/**
	 * Used both as the default delay and as the lower bound the stored delay is clamped to.
	 */
	private final int DEFAULT_AUTOMATIC_SHUTDOWN_DELAY_SECONDS = 300;

	private VGDrmOutputProtectionImpl outputProtectionModule;

	private PowerManager.WakeLock drmWakeLock = null;
	private VGDrmDownloadAsset lastDownloadAsset = null;

	// Default name (without extension) of the signature file in the res/raw folder.
	private final String DEFAULT_SIGNATURE_FILE_NAME = "libvgc";

	// Key in the "config" raw resource whose value names the signature file.
	// If the key or its value is missing, DEFAULT_SIGNATURE_FILE_NAME is used.
	private final String DRMA_CONFIG_FILE_NAME_KEY = "sa.singleton.bin.path";
	/**
	 * Path kinds passed to natSetResourcePath: FILE for copied resources, DIRECTORY for the files
	 * directory.
	 */
	private static final int RESOURCE_TYPE_FILE = 1;
	private static final int RESOURCE_TYPE_DIRECTORY = 2;
	/**
	 * Only the size of the copy buffer; copyFromResToFS loops until the stream ends, so larger
	 * resources are copied in several chunks.
	 */
	private static final int MAX_RES_FILE_SIZE = 2048;
	/**
	 * Compared with the floored screen diagonal, so a phone needs a diagonal below 7.0 inches.
	 */
	private static final int VGDRM_TABLET_THRESHOLD_SIZE_INCHES = 7;
	private static final long VGDRM_DEVICE_TYPE_PHONE = 1, VGDRM_DEVICE_TYPE_TABLET = 2;

	/**
	 * Codes passed to natRegisterListener and natRemoveListener to pick which native callback the
	 * object receives.
	 */
	public static final byte VGDRM_LISTENER_TYPE_INITIALIZATION = 1;
	public static final byte VGDRM_LISTENER_TYPE_STATUS = 2;
	public static final byte VGDRM_LISTENER_TYPE_SOFTWARE_UPGRADE = 3;
	public static final byte VGDRM_LISTENER_TYPE_DOWNLOAD_PROGRESS = 4;
	public static final byte VGDRM_LISTENER_TYPE_DOWNLOAD_STATE_CHANGE = 5;

	/**
	 * Cleared by handleInitStatus after the first init result, so each registered listener is told
	 * at most once.
	 */
	private static VGDrmOnInitializationListener initListener = null;
	/**
	 * When true, setConfigFilePath points the native layer at config.props in the external storage
	 * root instead of copying the raw resource; it only matters if set before onCreate.
	 */
	public static boolean useConfigPropsFromSDCard = false;

	/**
	 * A load failure is swallowed here, so a missing library only shows up as an
	 * UnsatisfiedLinkError at the first native call, natSetJavaObj in onCreate.
	 */
	static
	{
		try
		{
			System.loadLibrary("vgc");
		}
		catch (UnsatisfiedLinkError exUl) {}
	}

	public static VGDrmBaseService getInstance()
	{
		return instance;
	}

	public final synchronized int getDrmStatus()
	{
		return drmStatus;
	}

	/**
	 * Returns no binder: binding only marks the service as in use, which blocks the automatic stop
	 * and allows the stop after a completed download.
	 */
	@Override
	public final IBinder onBind(Intent intent)
	{
		isbound = true;
		wasServiceEverBound = true;
		return null;
	}

	/**
	 * A new binding cancels any pending automatic stop; exec is left non-null but shut down.
	 */
	@Override
	public final synchronized void onRebind(Intent intent)
	{
		super.onRebind(intent);
		isbound = true;
		if (exec != null)
		{
			exec.shutdownNow();
		}
	}

	/**
	 * Set on the first bind and never cleared until destroy; onDownloadStateChange only schedules
	 * a stop for a service that was bound at some point.
	 */
	private boolean wasServiceEverBound;

	/**
	 * Each setup step returns 0 on success; the first nonzero result marks INIT_ERROR and calls
	 * stopSelf, and the remaining steps are skipped.
	 */
	@Override
	public final synchronized void onCreate()
	{
		super.onCreate();

		drmStatus = DRM_STATUS_INITIALIZING;

		instance = this;
		wasServiceEverBound = false;

		if ( registerNetworkReceiver() != 0 )
		{
			handleInitFailure();
			return;
		}

		if ( setJavaObj() != 0 )
		{
			handleInitFailure();
			return;
		}

		if ( setOsVersion() != 0 )
		{
			handleInitFailure();
			return;
		}

		if ( setSdllPath() != 0 )
		{
			handleInitFailure();
			return;
		}

		if ( setSignatureFilePath() != 0)
		{
			handleInitFailure();
			return;
		}


		if ( setConfigFilePath() != 0 )
		{
			handleInitFailure();
			return;
		}

		if ( setDRMAConfigFilePath() != 0 )
		{
			handleInitFailure();
			return;
		}

		if ( setDeviceType() != 0 )
		{
			handleInitFailure();
			return;
		}

		// The results of output protection setup and of the two listener registrations are not
		// checked, so initialization continues whatever they return.
		initOutputProtection();

		registerStatusListener();
		registerSoftwareUpgradeListener();

		// Native initialization continues off the main thread; its result is expected back through
		// handleInitStatus.
		new VGDrmInitAsyncTask(this).execute();
	}


	/**
	 * Initialize RDDRM OutputProtection
	 */
	private int initOutputProtection()
	{
		// Casts the factory's output protection object to the implementation class so that opInit
		// and opClose can be called on it.
		outputProtectionModule = (VGDrmOutputProtectionImpl) VGDrmFactory.getInstance().getVGDrmOutputProtection();
		return outputProtectionModule.opInit(this);
	}


	/**
	 * If no Wi-Fi MAC address is reported and Wi-Fi is disabled,
	 * switches Wi-Fi on and off once.
	 */
	private void ensureWifiMacAvailability()
	{
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		String mac = wifiManager.getConnectionInfo().getMacAddress();
		
		if ( mac == null )
		{
			if ( !wifiManager.isWifiEnabled() )
			{
				wifiManager.setWifiEnabled(true);
				wifiManager.setWifiEnabled(false);
			}
		}
	}


	/**
	 * START_STICKY lets the system recreate the service after it is killed, which runs onCreate
	 * and the whole initialization again.
	 */
	@Override
	public final int onStartCommand(Intent intent, final int flags,
			final int startId)
	{
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}


	/**
	 * Cleanup RDDRM OutputProtection objects
	 */
	private void closeOutputProtection()
	{
		if (outputProtectionModule != null)
		{
			outputProtectionModule.opClose(this);
		}
		// Nulling the field makes a second call a no-op.
		outputProtectionModule = null;
	}


	/**
	 * Clears the instance and bound flags and cancels any pending stop before the teardown steps,
	 * so a timer firing during destroy does nothing.
	 */
	@Override
	public final synchronized void onDestroy()
	{
		super.onDestroy();

		// Signal the Service that it is being destroyed:
		instance = null;
		// The Service is not bound at the end of its life-cycle:
		isbound = false;
		wasServiceEverBound = false;

		lastDownloadAsset = null;

		if (exec != null)
		{
			exec.shutdownNow();
			exec = null;
		}

		// Uninit RDDRM OP
		closeOutputProtection();

		// Safe to call here because onCreate registers the receiver before any step that can fail.
		removeNetworkReceiver();
		shutDownAndRemoveListeners();
	}


	/**
	 * Returning true asks Android to call onRebind for later bindings, which is where a pending
	 * stop gets cancelled.
	 */
	@Override
	public final boolean onUnbind(final Intent intent)
	{
		super.onUnbind(intent);

		isbound = false;

		if (isStopSelfAllowed())
		{
			setTimerForStopSelf();
			return true;
		}

		return true;
	}

	/**
	 * Allows a stop when the service is unbound and either downloads are disabled in the OTT
	 * downloader, both downloaders hold no requests, or no asset in either list is DOWNLOADING or
	 * DOWNLOAD_QUEUED. A null asset list counts as having no active asset.
	 */
	private boolean isStopSelfAllowed()
	{
		if (isbound)
		{
			return false;
		}

		VGDrmOTTDownloaderImpl ringfenceDownloader = VGDrmOTTDownloaderImpl
				.getInstance();
		VGDrmHomeNetworkDownloaderImpl homeDownloader = VGDrmHomeNetworkDownloaderImpl
				.getInstance();

		if (!ringfenceDownloader.isDownloadEnabled())
		{
			return true;
		}

		if (ringfenceDownloader.getTotalOfDownloadRequests() == 0
				&& homeDownloader.getTotalOfDownloadRequests() == 0)
		{
			return true;
		}

		// Starts at index 0 and asks for as many entries as there are requests, so every request
		// is checked.
		VGDrmAssetList assetList = ringfenceDownloader.createAssetList(0,
				ringfenceDownloader.getTotalOfDownloadRequests());
		if (assetList != null)
		{
			VGDrmAsset asset = null;

			while ((asset = assetList.next()) != null)
			{
				if (((VGDrmDownloadAsset) asset).getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING
						|| ((VGDrmDownloadAsset) asset).getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED)
				{
					return false;
				}
			}
		}

		assetList = homeDownloader.createAssetList(0,
				homeDownloader.getTotalOfDownloadRequests());
		if (assetList != null)
		{
			VGDrmAsset asset = null;

			while ((asset = assetList.next()) != null)
			{
				if (((VGDrmDownloadAsset) asset).getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING
						|| ((VGDrmDownloadAsset) asset).getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED)
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Locks the service because exec is also used by onRebind, onDestroy, onDownloadStateChange
	 * and stopSelfTask. A stored delay of 60 is raised to 300, while 600 stays at 600.
	 */
	private void setTimerForStopSelf()
	{
		synchronized (this)
		{
			SharedPreferences prefs = this.getSharedPreferences(
					VGDRM_PREFERENCES, MODE_PRIVATE);

			int delaySeconds = prefs.getInt(
					"WRAPPER_AUTOMATIC_SHUTDOWN_DELAY_SECONDS",
					DEFAULT_AUTOMATIC_SHUTDOWN_DELAY_SECONDS);

			// The default delay is also the minimal one
			if (delaySeconds < DEFAULT_AUTOMATIC_SHUTDOWN_DELAY_SECONDS)
			{
				delaySeconds = DEFAULT_AUTOMATIC_SHUTDOWN_DELAY_SECONDS;
			}

			// Replacing the executor cancels any earlier pending stop, so only the latest schedule
			// counts.
			if (exec != null)
			{
				exec.shutdownNow();
				exec = null;
			}

			exec = Executors.newSingleThreadScheduledExecutor();
			exec.schedule(stopSelfTask, delaySeconds, TimeUnit.SECONDS);
		}
	}

	/**
	 * Runs on the executor thread and re-checks isbound under the service lock, since a client may
	 * have bound during the delay.
	 */
	Runnable stopSelfTask = new Runnable()
	{
		@Override
		public void run()
		{
			synchronized (VGDrmBaseService.this)
			{
				if (!isbound)
				{
					// Skip when the scheduler has already been shut down
					if (exec == null || !exec.isShutdown())
					{
						stopSelf();
					}
				}
			}
		}
	};


	/**
	 * The download listeners are removed only in INITIALIZED because only handleInitSucess
	 * registers them. The native shutdown runs only in INITIALIZED or INIT_ERROR, so a service
	 * destroyed while still INITIALIZING skips it. Null session managers are skipped.
	 */
	final synchronized void shutDownAndRemoveListeners()
	{
		removeStatusListener();
		removeSoftwareUpgradeListener();

		VGDrmOTTDownloaderImpl.shutDown();

		VGDrmHomeNetworkDownloaderImpl.shutDown();

		VGDrmLocalCatalogImpl.shutDown();

		VGDrmSecureSessionManager ssm = VGDrmSecureSessionManager.getInstance(false);

		if (ssm != null)
		{
			ssm.shutDown();
		}

		VGDrmViewingSessionManager vsm = VGDrmViewingSessionManager
				.getInstance(false);

		if (vsm != null)
		{
			vsm.shutDown();
		}

		VGDrmDebug.log(CLASS_NAME, "shutDownAndRemoveListeners: drmStatus = "
				+ drmStatus);

		if (drmStatus == DRM_STATUS_INITIALIZED)
		{
			removeDownloadProgressListener();
			removeDownloadStateChangeListener();
		}

		if (drmStatus == DRM_STATUS_INITIALIZED
				|| drmStatus == DRM_STATUS_INIT_ERROR)
		{
			shutDownDrm();
			instance = null;
		}

		// Releases the wake lock taken in handleInitSucess and nulls it so it is released only
		// once.
		if (drmWakeLock != null)
		{
			drmWakeLock.release();
			drmWakeLock = null;
		}

	}

	/**
	 * 0 runs the success path. 2114978302 takes neither path, so the status, the listeners and the
	 * wake lock stay as they are, yet it is still reported to the application like a success. Any
	 * other value fails the service.
	 */
	final void handleInitStatus(final int status)
	{
		if (status == 0 || status == 2114978302)
		{
			if (status == 0)
			{
				handleInitSucess(status);
			}
		}
		else
		{
			handleInitFailure();
		}

		notifyApplicationListener(status);
		removeOnInitializationListener();
	}

	static void setOnInitializationListener(
			VGDrmOnInitializationListener listener)
	{
		initListener = listener;
	}

	static void removeOnInitializationListener()
	{
		initListener = null;
	}

	/**
	 * Registers the download callbacks and takes a partial wake lock that is held until
	 * shutDownAndRemoveListeners releases it.
	 */
	private void handleInitSucess(final int status)
	{
		drmStatus = DRM_STATUS_INITIALIZED;

		registerDownloadProgressListener();
		registerDownloadStateChangeListener();

		PowerManager pm = (PowerManager) getSystemService(Service.POWER_SERVICE);
		drmWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				CLASS_NAME + " WAKELOCK");
		drmWakeLock.acquire();
	}

	/**
	 * stopSelf leads to onDestroy, where the INIT_ERROR status makes shutDownAndRemoveListeners
	 * call the native shutdown.
	 */
	private void handleInitFailure()
	{
		drmStatus = DRM_STATUS_INIT_ERROR;
		stopSelf();
	}

	/**
	 * Without a registered listener the result goes out as a local broadcast. serviceInitStatus is
	 * 0 for success and 1 otherwise, and on failure the raw code goes into
	 * serviceInitExtendedStatus. For example, 2114978302 produces status 0, extended status 0 and
	 * the SD mount state.
	 */
	private void notifyApplicationListener(int initStatus)
	{
		if (initListener != null)
		{
			VGDrmDebug
					.log(CLASS_NAME,
							"notifyApplicationListener: Notifying application's listener...");

			initListener.onInitializationResult(initStatus);
		}
		else
		{
			VGDrmDebug
					.log(CLASS_NAME,
							"notifyApplicationListener: Application's listener is null, therefore sending a broadcast intent...");

			Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
			intent.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING");

			if (initStatus == 0 || initStatus == 2114978302)
			{
				String sdMountState = Environment.getExternalStorageState();
				intent.putExtra("serviceInitStatus",
						0);

				intent.putExtra(
						"serviceInitExtendedStatus",
						0);

				intent.putExtra(
						"sdMountStateDuringInit",
						sdMountState);
			}
			else
			{
				intent.putExtra("serviceInitStatus",
						1);
				intent.putExtra(
						"serviceInitExtendedStatus",
						initStatus);
			}

			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	private void removeNetworkReceiver()
	{
		unregisterReceiver(mConnReceiver);
	}

	/**
	 * Always returns 0; the return value only fits the step checks in onCreate.
	 */
	private int registerNetworkReceiver()
	{
		int ret = 0;

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mConnReceiver = new NetworkReceiver();
		registerReceiver(mConnReceiver, filter);

		return ret;
	}

	private int setJavaObj()
	{
		return natSetJavaObj();
	}

	private int setOsVersion()
	{
		return natSetAndroidOsVersion(android.os.Build.VERSION.SDK_INT);
	}

	/**
	 * Gives the native layer the app's private files directory, where the resource copies below
	 * are also written.
	 */
	private int setSdllPath()
	{
		String sdllPath = getFilesDir().toString();
		return natSetResourcePath(RESOURCE_TYPE_DIRECTORY, sdllPath, SDLL_PATH,
				null, 0); // last params for FILE type
	}


	/**
	 * Get the signature file name from the "config" raw resource of the
	 * application, given by the 'sa.singleton.bin.path' key. If the resource
	 * cannot be read, or the key is missing or misconfigured,
	 * DEFAULT_SIGNATURE_FILE_NAME is returned.
	 *
	 * @return the signature file name
	 */
	private String getSignatureFileNameFromConfigProps()
	{
		String signatureFileNameFromConfigProps = DEFAULT_SIGNATURE_FILE_NAME;

		// getIdentifier returns 0 when the app has no raw "config" resource, and the default name
		// is then returned at the end.
		int configPropsId = getResources().getIdentifier("config", "raw", getPackageName());

		if (0 != configPropsId)
		{
			InputStream is;
			try
			{
				is = getResources().openRawResource(configPropsId);
			}
			catch ( Exception exIO )
			{
				return DEFAULT_SIGNATURE_FILE_NAME;
			}

			BufferedReader reader;
			String line = null;
			reader = new BufferedReader(new InputStreamReader(is));
			try
			{
				// Stops at the first line that contains the key anywhere in it; if none does, line
				// ends as null.
				while ((line = reader.readLine()) != null)
				{
					if (line.contains(DRMA_CONFIG_FILE_NAME_KEY))
						break;
				}
			}
			catch (IOException exIO)
			{
				try
				{
					reader.close();
				}
				catch (IOException exClose)
				{
					exClose.printStackTrace();
				}
				return DEFAULT_SIGNATURE_FILE_NAME;
			}

			try
			{
				reader.close();
			}
			catch (IOException exIO)
			{
				exIO.printStackTrace();
			}

			if (null == line)
			{
				return DEFAULT_SIGNATURE_FILE_NAME;
			}

			// "sa.singleton.bin.path = libx.bin" splits into two parts and yields "libx.bin".
			// "key=" yields one part, because split drops trailing empty strings, and "a=b=c"
			// yields three parts, so both fall back to the default.
			String[] keyValue = line.split("=");

			if (keyValue.length != 2)
			{
				return DEFAULT_SIGNATURE_FILE_NAME;
			}

			if (keyValue[0] != null && keyValue[0].trim().length() != 0)
			{
				// A commented line such as "#sa.singleton.bin.path=x" contains the key but fails
				// this exact match, so it gives the default.
				if (keyValue[0].trim().equalsIgnoreCase(DRMA_CONFIG_FILE_NAME_KEY))
				{
					if (keyValue[1] != null)
					{
						if (keyValue[1].trim().length() != 0)
							signatureFileNameFromConfigProps = keyValue[1].trim();
						else
						{
							return DEFAULT_SIGNATURE_FILE_NAME;
						}
					}
					else
					{
						return DEFAULT_SIGNATURE_FILE_NAME;
					}
				}
				else
				{
					return DEFAULT_SIGNATURE_FILE_NAME;
				}
			}
			else
			{
				return DEFAULT_SIGNATURE_FILE_NAME;
			}
		}

		return signatureFileNameFromConfigProps;
	}


	private int setSignatureFilePath()
	{
		int resid;
		String signatureFileNameFromConfigProps = getSignatureFileNameFromConfigProps();
		String signatureFileName = signatureFileNameFromConfigProps;

		// Cuts at the first dot to get the resource name: "libx.bin" becomes "libx", and ".bin"
		// becomes empty and falls back to the default.
		if (signatureFileNameFromConfigProps.contains("."))
		{
			signatureFileName = signatureFileNameFromConfigProps.substring( 0,
			                    signatureFileNameFromConfigProps.indexOf(".") );

			if ( signatureFileName == null ||
			     signatureFileName.trim().length() == 0 )
				signatureFileName = DEFAULT_SIGNATURE_FILE_NAME;
		}

		resid = getResources().getIdentifier(signatureFileName, "raw", getPackageName());

		String signFile = getOutputFileName(resid);
		try
		{
			copyFromResToFS(resid, signFile);
		}
		catch (Exception exIO)
		{
			return 1;
		}

		// The native layer gets the copied file path and, as the resource name, the configured
		// name with its extension still on.
		return natSetResourcePath(RESOURCE_TYPE_FILE, signFile,
				signatureFileNameFromConfigProps, null, 0); // last params for FILE type
	}

	private int setConfigFilePath()
	{
		int resid;
		String configFile;

		if ( useConfigPropsFromSDCard )
		{
			File fSD = Environment.getExternalStorageDirectory();
			// Only the storage directory is checked; whether config.props exists there is left to
			// the native layer.
			if ( fSD != null && fSD.exists() )
			{
				configFile = fSD.getAbsolutePath() + File.separator + "config.props";
			}
			else
			{
				return 1;
			}
		}
		else
		{
			resid = getResources().getIdentifier("config", "raw", getPackageName());
			configFile = getOutputFileName(resid);
			try
			{
				copyFromResToFS(resid, configFile);
			}
			catch ( Exception exIO )
			{
				return 1;
			}
		}
		return natSetResourcePath(RESOURCE_TYPE_FILE, configFile,
				"config.props", null, 0); // last params for FILE type
	}

	/**
	 * Copies the raw "vgdrm" resource into the files directory and registers it under the name
	 * vgdrm.cfg.
	 */
	private int setDRMAConfigFilePath()
	{
		int resid = getResources().getIdentifier("vgdrm", "raw", getPackageName());

		String configFile = getOutputFileName(resid);
		try
		{
			copyFromResToFS(resid, configFile);
		}
		catch (Exception exIO)
		{
			return 1;
		}

		return natSetResourcePath(RESOURCE_TYPE_FILE, configFile,
				"vgdrm.cfg", null, 0); // last params for FILE type
	}

	private int setDeviceType()
	{
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();

		VGDrmDebug.log(CLASS_NAME,
			"setDeviceType: widthPixels: " + dm.widthPixels +
			"  heightPixels: " + dm.heightPixels +
			"  xdpi: " + dm.xdpi +
			"  ydpi: " + dm.ydpi);

		// Pixels divided by dots per inch give inches. At 1080x1920 with 400 dpi on both axes, the
		// sides are 2.7 and 4.8 inches and the diagonal 5.507, floored to 5, so the device is a
		// phone.
		double xInches   = dm.widthPixels  / dm.xdpi;
		double yInches   = dm.heightPixels / dm.ydpi;
		double screenDiagonalInches = Math.floor(Math.sqrt(Math.pow(xInches, 2) + Math.pow(yInches, 2)));

		VGDrmDebug.log(CLASS_NAME, "setDeviceType: Screen inches : " + screenDiagonalInches);

		if (screenDiagonalInches < VGDRM_TABLET_THRESHOLD_SIZE_INCHES)
		{
			natSetDeviceType(VGDRM_DEVICE_TYPE_PHONE);
		}
		else
		{
			natSetDeviceType(VGDRM_DEVICE_TYPE_TABLET);
		}

		// The native call results are not used, so this step always reports success.
		return 0;
	}

	/**
	 * The string value of a raw resource is its packaged path, so "res/raw/config.props" becomes
	 * "<filesDir>/config.props".
	 */
	private String getOutputFileName(int resid)
	{
		String outFile = this.getResources().getString(resid);
		outFile = outFile.substring(outFile.lastIndexOf("/") + 1);
		outFile = getFilesDir().getPath() + File.separator + outFile;
		return outFile;
	}

	/**
	 * Overwrites any existing file. The output stream is closed before the input, and the nested
	 * finally closes the input even if closing the output throws.
	 */
	private void copyFromResToFS(int resid, String outFile) throws IOException
	{
		InputStream in = getResources().openRawResource(resid);
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(outFile);
			byte[] buf = new byte[MAX_RES_FILE_SIZE];
			int len;
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
			out.flush();
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			finally
			{
				in.close();
			}
		}
	}

	final native int natInitDrm();

	private native int natSetJavaObj();

	private native int natSetAndroidOsVersion(int uiAndroidOsVersion);

	private native int natSetDeviceType(long uiDeviceType);

	private native int natSetResourcePath(int iPathType, String strOutFile,
			String strResource, byte[] secrData, int iKBSize);

	/**
	 * Zero means success, as the callers in onCreate expect.
	 */
	final native int natRegisterListener(int iListenerType, Object oListener);

	final native int natRemoveListener(int iListenerType, Object oListener);

	private native int natShutDownDrm();

	private int registerStatusListener()
	{
		int iRes = natRegisterListener(VGDrmBaseService.VGDRM_LISTENER_TYPE_STATUS,
				this);
		if (iRes != 0)
		{
			return (int) iRes;
		}
		return iRes;
	}

	private void removeStatusListener()
	{
		natRemoveListener(VGDRM_LISTENER_TYPE_STATUS, this);
	}

	private int registerSoftwareUpgradeListener()
	{
		int iRes = natRegisterListener(
				VGDrmBaseService.VGDRM_LISTENER_TYPE_SOFTWARE_UPGRADE, this);
		if (iRes != 0)
		{
			return (int) iRes;
		}
		return iRes;
	}

	private void removeSoftwareUpgradeListener()
	{
		natRemoveListener(VGDRM_LISTENER_TYPE_SOFTWARE_UPGRADE, this);
	}

	private int registerDownloadProgressListener()
	{
		int iRes = natRegisterListener(VGDRM_LISTENER_TYPE_DOWNLOAD_PROGRESS, this);
		if (iRes != 0)
		{
			return (int) iRes;
		}
		return iRes;
	}

	private void removeDownloadProgressListener()
	{
		natRemoveListener(VGDRM_LISTENER_TYPE_DOWNLOAD_PROGRESS, this);
	}

	private int registerDownloadStateChangeListener()
	{
		int iRes = natRegisterListener(VGDRM_LISTENER_TYPE_DOWNLOAD_STATE_CHANGE,
				this);
		if (iRes != 0)
		{
			return (int) iRes;
		}
		return iRes;
	}

	private void removeDownloadStateChangeListener()
	{
		natRemoveListener(VGDRM_LISTENER_TYPE_DOWNLOAD_STATE_CHANGE, this);
	}

	/**
	 * The status reads SHUTTING_DOWN for the length of the native call; the native result is
	 * ignored and the status always ends as SHUT.
	 */
	private void shutDownDrm()
	{
		drmStatus = DRM_STATUS_SHUTTING_DOWN;
		natShutDownDrm();

		drmStatus = DRM_STATUS_SHUT;
	}

	/**
	 * Wraps both native codes in a VGDrmStatusImpl and sends it as the vgdrmStatusObj extra under
	 * the status category.
	 */
	@Override
	public final synchronized void statusEventArrived(final int iStatus,
			final int iExStatus)
	{
		Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");

		VGDrmStatusImpl statusObj = new VGDrmStatusImpl(iStatus, iExStatus);

		intent.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_STATUS");
		intent.putExtra("vgdrmStatusObj", statusObj);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public final void softwareUpgradeEventArrived(final int iSoftwareUpgradeStatus)
	{
		Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
		intent.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_SOFTWARE_UPGRADE");
		intent.putExtra(
				"softwareUpgradeStatus",
				iSoftwareUpgradeStatus);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Progress for a record the catalog cannot supply is dropped, and no broadcast is sent.
	 */
	@Override
	public final void onDownloadProgress(final long iRecordId,
			final long iBytesDownloaded, final long iTotalBytes,
			final long iSecondsDownloaded, final long iTotalSeconds)
	{
		VGDrmDownloadAsset downloadAsset = getDownloadAssetOptimized(iRecordId);
		if (downloadAsset == null)
		{
			return;
		}

		Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
		intent.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS");
		intent.putExtra(
				"downloadAssetObj",
				downloadAsset);
		intent.putExtra(
				"availableKBytes",
				iBytesDownloaded);
		intent.putExtra(
				"size",
				iTotalBytes);
		intent.putExtra(
				"availableMilliSec",
				iSecondsDownloaded);
		intent.putExtra(
				"duration",
				iTotalSeconds);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Caches the last asset looked up; repeated progress for the same record id gets the same
	 * object back without a catalog query. A catalog exception clears the cache and yields null.
	 */
	private VGDrmDownloadAsset getDownloadAssetOptimized(long iRecordId)
	{
		if ((lastDownloadAsset == null)
				|| (lastDownloadAsset != null && lastDownloadAsset.getRecordId() != iRecordId))
		{
			VGDrmCatalog objDrmCatalog = VGDrmFactory.getInstance()
					.getVGDrmLocalCatalog();
			if (objDrmCatalog == null)
			{
				return null;
			}
			try
			{
				lastDownloadAsset = (VGDrmDownloadAsset) objDrmCatalog
						.getAssetByRecordId(iRecordId);
			}
			catch (VGDrmCatalogException vgDrmCatalogException)
			{
				lastDownloadAsset = null;
			}
		}
		return lastDownloadAsset;
	}

	/**
	 * Always looks the asset up fresh, sends the broadcast, then adjusts the stop timer.
	 * iDownloadState must be a valid ordinal of VGDrmDownloadState, or the values() lookup throws.
	 */
	@Override
	public final void onDownloadStateChange(final long iRecordId,
			final int iDownloadState)
	{
		VGDrmDownloadAsset objDownAsset = null;

		VGDrmCatalog drmCatalog = VGDrmFactory.getInstance()
				.getVGDrmLocalCatalog();

		if (drmCatalog == null)
		{
			return;
		}

		try
		{
			objDownAsset = (VGDrmDownloadAsset) drmCatalog
					.getAssetByRecordId(iRecordId);
		}
		catch (VGDrmCatalogException vgDrmCatalogException)
		{
			return;
		}

		if (objDownAsset == null)
		{
			return;
		}

		Intent intent = new Intent("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
		intent.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE");
		intent.putExtra(
				"downloadAssetObj",
				objDownAsset);
		intent.putExtra(
				"downloadState",
				iDownloadState);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		VGDrmDownloadAsset.VGDrmDownloadState downloadState = VGDrmDownloadAsset.VGDrmDownloadState.values()[iDownloadState];

		if (downloadState
				.equals(VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING))
		{
			synchronized (this)
			{
				if (exec != null)
				{
					exec.shutdownNow();
				}
			}
		}
		else if (downloadState
				.equals(VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED))
		{
			synchronized (this)
			{
				// A completed download can schedule a stop only for a service that has been bound
				// at least once and now has nothing active.
				if (isStopSelfAllowed() && wasServiceEverBound)
				{
					setTimerForStopSelf();
				}
			}
		}
	}
}
