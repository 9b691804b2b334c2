/*
 * Shows the devices loaded into a LicenseTransferAdapter, with a progress indicator while loading,
 * and can switch to a "maximum devices" view where the user picks a device to delete. onCreate
 * binds the views and builds the adapter, ActivationLauncher, ActivationClientRefresher and
 * ActivationLicenseListener, each given this activity. onResume then uses the pendingDiscovery and
 * loadRequested flags to start a load, reload with cached state cleared, or show discovery
 * dialogs. The public static accessors let those helper classes read and set this activity's
 * private fields.
 */
package com.syvovex.qew.ui.activation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.AddDeviceScreen;

import javax.inject.Inject;

import unnamed.ActivationClientRefresher;
import unnamed.ActivationClientSelectListener;
import unnamed.ActivationLauncher;
import unnamed.ActivationLicenseListener;
import unnamed.ActivityLauncher;
import unnamed.ClientListTask;
import unnamed.ContentItem;
import unnamed.CustomDialog;
import unnamed.LicenseItemClickListener;
import unnamed.LicenseTransferAdapter;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.PlaybackControl;
import unnamed.ProgramInfo;
import unnamed.ReleaseChannel;
import unnamed.StringStore;

public class ActivationClientList extends QewActivity
{
	@Inject
	private StringStore account;

	@Inject
	private ActivityLauncher defaultActivityManager;

	@Inject
	private ContentItem activation;

	private Button actionButton;
	private ActivationLauncher listener;
	private ActivationClientRefresher clientHelper;
	/**
	 * Holds the devices delivered by the load; it is cleared at the start of every load and on
	 * destroy.
	 */
	private LicenseTransferAdapter deviceAdapter = null;
	private ClientListTask dataSource = null;
	private ActivationLicenseListener loadCallback = null;
	private boolean initialLoad = true;
	private int selectedIndex = 0;
	private String deviceUuid = null;

	private ListView deviceListView;
	/**
	 * Separate adapter that showMaxDevices fills with copies of deviceAdapter's items for the
	 * delete view.
	 */
	private LicenseTransferAdapter selectedAdapter = null;
	private TextView messageView;
	private TextView statusView;
	private TextView titleView;

	public LinearLayout contentLayout = null;
	public ProgressBar progressBar = null;
	/**
	 * Public flags read by onResume to pick its branch; startLoad sets loadRequested.
	 */
	public boolean pendingDiscovery = false;
	public boolean loadRequested = false;

	public static ActivationLauncher getListener(ActivationClientList activity)
	{
		return activity.listener;
	}

	public static LicenseTransferAdapter getDeviceAdapter(ActivationClientList activity)
	{
		return activity.deviceAdapter;
	}

	public static TextView getMessageView(ActivationClientList activity)
	{
		return activity.messageView;
	}

	public static PlaybackControl getEngine(ActivationClientList activity)
	{
		return activity.qewEngine;
	}
	public static Button getActionButton(ActivationClientList activity)
	{
		return activity.actionButton;
	}
	/**
	 * Rebuilds selectedAdapter from every non-null item in deviceAdapter, clearing it first on
	 * later calls so entries are not duplicated, then turns the screen into the delete view.
	 */
	public static void showMaxDevices(ActivationClientList activity)
	{
		int deviceCount = activity.deviceAdapter.getCount();

		if (activity.selectedAdapter == null)
		{
			activity.selectedAdapter = new LicenseTransferAdapter(activity, activity.logger);
		}
		else
		{
			activity.selectedAdapter.clear();
		}

		for (int i = 0; i < deviceCount; i++)
		{
			ProgramInfo tmpAct = activity.deviceAdapter.getItem(i);
			if (tmpAct != null)
			{
				activity.selectedAdapter.add(tmpAct);
			}
		}

		// Attach the adapter only when the list does not already use it; otherwise a change
		// notification is enough to refresh the rows.
		if (activity.deviceListView.getAdapter() != activity.selectedAdapter)
		{
			activity.deviceListView.setAdapter(activity.selectedAdapter);
		}
		else
		{
			activity.selectedAdapter.notifyDataSetChanged();
		}
		
		activity.titleView.setText("Add & Delete Devices");
		activity.deviceListView.setVisibility(View.VISIBLE);
		activity.messageView.setText("You have reached your maximum devices.\n\nSelect a device to delete.");
		activity.messageView.setVisibility(View.VISIBLE);
		activity.statusView.setVisibility(View.GONE);

		activity.actionButton.setText(activity.getString(R.string.DELETE_BUTTON_TITLE));
		activity.actionButton.setEnabled(false);
		activity.actionButton.setVisibility(View.VISIBLE);
		// The delete button is shown disabled, and its clicks go to ActivationClientSelectListener
		// with this activity.
		activity.actionButton.setOnClickListener(new ActivationClientSelectListener(activity));
	}

	public static Logger getLogger(ActivationClientList activity)
	{
		return activity.logger;
	}

	/**
	 * Stores the index and returns the same value.
	 */
	public static int setSelectedIndex(ActivationClientList activity, int index)
	{
		activity.selectedIndex = index;
		return index;
	}

	public static String getDeviceUuid(ActivationClientList activity)
	{
		return activity.deviceUuid;
	}

	public static int getSelectedIndex(ActivationClientList activity)
	{
		return activity.selectedIndex;
	}

	public static Logger getLoggerAlt(ActivationClientList activity)
	{
		return activity.logger;
	}

	public static PlaybackControl getEngineCopy(ActivationClientList activity)
	{
		return activity.qewEngine;
	}

	public static PlaybackControl getEngineInstance(ActivationClientList activity)
	{
		return activity.qewEngine;
	}

	public static ListView getDeviceListView(ActivationClientList activity)
	{
		return activity.deviceListView;
	}

	public static LicenseTransferAdapter getSelectedAdapter(ActivationClientList activity)
	{
		return activity.selectedAdapter;
	}

	public static PlaybackControl getEngineOwner(ActivationClientList activity)
	{
		return activity.qewEngine;
	}

	/**
	 * Marks a load as requested, so a later onResume takes the reload path with reset set to true.
	 * It empties deviceAdapter, optionally clears account, and shows the progress UI before
	 * registering loadCallback.
	 */
	private void startLoad(Boolean reset)
	{
		loadRequested = true;

		deviceAdapter.clear();

		// clear out any cached state
		if (reset)
		{
			account.clear();
		}

		// Show the Progress UI
		contentLayout.setVisibility(View.VISIBLE);
		progressBar.setEnabled(true);
		progressBar.setVisibility(View.VISIBLE);

		// Registering the handler comes after the list is cleared and progress is shown, so
		// results arrive into an empty adapter.
		account.setHandler(loadCallback);
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    // Window features must be requested before setContentView, or the framework rejects them.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

	    setContentView(R.layout.activation_client_list);
	    contentLayout = (LinearLayout)findViewById(R.id.lin_layout);
	    progressBar = (ProgressBar)findViewById(R.id.progress_bar);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// Without extras deviceUuid stays null, and getDeviceUuid returns null.
			deviceUuid = extras.getString("ACTIVATIONCLIENTLIST_DEVICE_UUID_PARAM");
		}
		else
		{
			logger.debug("[ActivationClientList] extras were null");
		}

	 	deviceListView = (ListView)findViewById(R.id.list_response_view);

	 	messageView = (TextView) findViewById(R.id.message_text);

	 	statusView = (TextView) findViewById(R.id.status_text);
	 	statusView.setText("Adding your device\u2026");
	 	titleView= (TextView) findViewById(R.id.title_id);
	 	actionButton = (Button) findViewById(R.id.list_bottom_action_button);

		// The null checks keep existing helpers if onCreate runs again on the same instance.
		if (deviceAdapter == null)
		{
			deviceAdapter = new LicenseTransferAdapter(this,logger);
		}
		
		deviceListView.setOnItemClickListener(new LicenseItemClickListener(this));
		
		if (listener == null)
		{
			listener = new ActivationLauncher(this);
		}

		if (clientHelper == null)
		{
			clientHelper = new ActivationClientRefresher(this);
		}

		if (loadCallback == null)
		{
			loadCallback = new ActivationLicenseListener(this);
		}
    }


	@Override
	public void onResume()
	{
		super.onResume();
		// On the first resume neither flag is set, so a plain load starts. Because startLoad sets
		// loadRequested, each later resume reloads with reset set to true.
		if( pendingDiscovery == false && loadRequested == false)
		{
			startLoad(false);
		}
		else if (loadRequested)
		{
			// A load was already requested, so reload with the cached state cleared
			startLoad(true);
		}
		// discovery dialogs are shown
		else if (pendingDiscovery)
		{

			CustomDialog customDialog = new CustomDialog();
			customDialog.showClientListDialog(this, "Available GenieGOs", deviceAdapter, listener);
			ReleaseChannel release = activation.getConfig();
			// On the S5 release channel a second dialog is shown, using the same adapter and
			// listener.
			if(ReleaseChannel.S5.equals(release) )
			{
				customDialog.showClientListDialog(this, "Available QewPlayers", deviceAdapter, listener);
			}

			// The list layout and spinner are hidden while the dialogs are shown.
			contentLayout.setVisibility(View.GONE);
			progressBar.setEnabled(false);
			progressBar.setVisibility(View.GONE);
		}
		else
		{
			contentLayout.setVisibility(View.VISIBLE);
			progressBar.setEnabled(true);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Teardown failures are logged rather than rethrown, so destroy always completes after
		// super.onDestroy.
		try {
			if (deviceAdapter != null)
			{
				deviceAdapter.clear();
			}
			account.clear();
		}
		catch (Exception e)
		{
				LogUtil.logException("ActivationClientList", "Error while destroying AllContent activity.", e);
		}
		catch (Throwable t)
		{
				LogUtil.logThrowable("ActivationClientList", "Failure to delete mAdapter.", t);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Back returns to AddDeviceScreen through the launcher and finishes this activity,
			// consuming the key.
			case KeyEvent.KEYCODE_BACK:
			{
				defaultActivityManager.closeToActivity(this, AddDeviceScreen.class);
				ActivationClientList.this.finish();
				return true;
			}
			case KeyEvent.KEYCODE_MENU:
			// Menu and Search are consumed with no action, so the system does not handle them.
			case KeyEvent.KEYCODE_SEARCH:
			{
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
