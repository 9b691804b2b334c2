package com.syvovex.qew.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.Launch;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.ui.widget.NotConnected;

import unnamed.DownloadCallback3;
import unnamed.MediaLibrary;
import unnamed.FilterRefreshCallback;
import unnamed.ImportLoadingListener;
import unnamed.ListenerRegistry;
import unnamed.LoadingCallback;
import unnamed.LoadingScreenIndexCallback;
import unnamed.LogUtil;
import unnamed.MediaRepository;
import unnamed.StationConfigManager;
import unnamed.StationDevice;

/**
 * Master loading screen controller for the tabs; this is the master/parent
 * controller which will notify individual tab loading screens when to show or
 * hide their own local loading screens.
 * 
 */
public class LoadingScreen extends RelativeLayout {

	/**
	 * State shared by every LoadingScreen. Values are 0 loading, 1 no station (not-connected
	 * view), and 2 loading hidden with the tabs shown.
	 */
	public static final class ScreenStateHolder {

		public Launch launch;
		public StationDevice device;
		public final MediaRepository contentManager;
		public final MediaLibrary downloadManager;

		/** Last state set on all screens. */
		public int state = 0;

		public DownloadCallback3 deviceListener = null;
		public ListenerRegistry<LoadingScreen> listeners = new ListenerRegistry<LoadingScreen>("LoadingScreenListeners");
		public int pendingCount = 0;
		public ImportLoadingListener connectionListener = new ImportLoadingListener(this);
		public FilterRefreshCallback transcodeListener = new FilterRefreshCallback(this);
		/** Listens for media events from the content manager. */
		public LoadingCallback mediaListener = new LoadingCallback(this);

		public ScreenStateHolder(Launch application, StationConfigManager stationConfigurationManager, MediaLibrary downloadFileManager, MediaRepository theParents ) {

			
			this.launch = application;
			device = stationConfigurationManager.getCurrentConfig();
			contentManager = theParents;
			downloadManager = downloadFileManager;

			// The media listener is attached before any state is set, so content events after
			// construction reach the holder.
			contentManager.setFilterMode(mediaListener);
			// With no current station every screen shows the not-connected view. Otherwise they
			// show loading and wait for a connection event.
			if (device == null) {
				// Need to pick a station
				LogUtil.info(String.valueOf(this), "No device");
				setAllScreensState(1);
			} else {
				// Already have a station
				setAllScreensState(0);
				// Now wait for a connection up event
				downloadFileManager.addContent(connectionListener);
				// A content list loaded before the tabs opened goes on at once, as the end of its load would.
				if (contentManager.isEnabled()) {
					mediaListener.onOpen();
				}
			}
		}

		/**
		 * Records newState, dispatches it to every registered LoadingScreen, then resets
		 * pendingCount to 0. Only state 0 adds transcodeListener.
		 */
		public final void setAllScreensState(int newState) {

			LogUtil.info(String.valueOf(this), "Setting all screens to " + newState);

			state = newState;
			listeners.dispatch(new LoadingScreenIndexCallback(this,listeners,newState));
			pendingCount = 0;

			if (newState == 0) {
				LogUtil.info(this.getClass().getName() + "setAllScreensState():", "TranscodeManager.addListener(sTranscodeListener);");
				DownloadedFilesManager.getInstance().addDownloadListener(transcodeListener);
			}
		}

		/** The name FilterRefreshCallback uses for setAllScreensState. */
		public final void setAllScreensState2(int newState) { setAllScreensState(newState); }
	}

	private ScreenStateHolder stateHolder;

	private TextView dvrCountLabel;
	private TextView dvrCountText;
	private TextView deviceText;
	private TextView titleText;

	private ViewGroup contentContainer;
	private TabHost tabHost;
	private NotConnected notConnectedView;

	/**
	 * The byte parameter only gives this public constructor a signature distinct from the private
	 * one. Its value is ignored.
	 */
	public LoadingScreen(Launch application, TabHost tabHos, ScreenStateHolder stateHolde, byte unused) {
		this(application, tabHos, stateHolde);
	}

    /**
     * State 2 hides the whole screen, so the visibility of its children is left as it was. Values
     * other than 0, 1 and 2 change nothing.
     */
    public static void setScreenState(LoadingScreen screen, final int newState) {
        switch(newState) {
        case 0:
            // loading: show the loading content
            screen.setVisibility(VISIBLE);
            screen.contentContainer.setVisibility(VISIBLE);
            screen.notConnectedView.setVisibility(GONE);
            screen.tabHost.setVisibility(GONE);
            break;
        case 1:
            // no station: show the not connected view
            screen.setVisibility(VISIBLE);
            screen.contentContainer.setVisibility(GONE);
            screen.notConnectedView.setVisibility(VISIBLE);
            screen.tabHost.setVisibility(GONE);
            break;
        case 2:
            // hide the loading screen and show the tabs
            screen.setVisibility(GONE);
            screen.tabHost.setVisibility(VISIBLE);
            break;
            
        }
    }

	/** Shows the DVR count, or hides it when there are no DVRs. */
	public static void updateDvrCount(LoadingScreen screen, int count) {
		// A count of zero or less hides both the label and the number.
		if (count > 0) {
			screen.dvrCountLabel.setVisibility(View.VISIBLE);
			screen.dvrCountText.setText(Integer.toString(count) + " DIRECTTV DVRs");
			screen.dvrCountText.setVisibility(View.VISIBLE);
		} else {
			screen.dvrCountLabel.setVisibility(View.GONE);
			screen.dvrCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * The layout is inflated with attachToRoot true, so its views become children of this screen.
	 * That must happen before the findViewById calls below.
	 */
	private LoadingScreen(Launch application, TabHost tabHos, ScreenStateHolder stateHolde) {
		super(application);

		((LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadingscreen, this, true);

		this.stateHolder = stateHolde;
		this.tabHost = tabHos;
		// Tabs stay hidden until state 2 shows them.
		this.tabHost.setVisibility(GONE);

		titleText = (TextView) findViewById(R.id.loadingscreen_title);
		deviceText = (TextView) findViewById(R.id.loadingscreen_devicename);
		dvrCountLabel = (TextView) findViewById(R.id.loadingscreen_dvrcount_label);
		dvrCountText = (TextView) findViewById(R.id.loadingscreen_dvrcount);
		contentContainer = (ViewGroup) findViewById(R.id.loadingscreen_content);
		notConnectedView = (NotConnected) findViewById(R.id.loadingscreen_not_connected);

		// The not-connected view receives the shared holder so it can act on the shared state.
		notConnectedView.setLoadingScreenFactory(this.stateHolder);

		// initialize to first launch screen state
		titleText.setVisibility(VISIBLE);
		deviceText.setText("GenieGO device");
		deviceText.setVisibility(VISIBLE);
		dvrCountLabel.setVisibility(GONE);
		dvrCountText.setVisibility(GONE);
	}
}
