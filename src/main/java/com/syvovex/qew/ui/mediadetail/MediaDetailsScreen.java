/*
 * Shows the details of one media item and builds the stage buttons panel under it, which offers
 * streaming, download, cancel, delete and auto-download controls. initViews adds the panel only
 * when a media item is present, and onCreate restores the download-dialog flag kept across a
 * configuration change. onResume then wires the panel's views, status messages, listeners and list
 * manager before refreshing its controls. onDestroy detaches the listeners onResume attached, and
 * onRetainNonConfigurationInstance saves the dialog flag and drops the dialog. onCreate, onResume,
 * onDestroy and onRetainNonConfigurationInstance all skip the panel work while stageButtons is
 * null.
 */
package com.syvovex.qew.ui.mediadetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.widget.CustomProgressBar;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import unnamed.Logger;
import unnamed.TranscodeDownloadClickListener;
import unnamed.CancelDownloadClickListener;
import unnamed.AutoDownloadToggleListener;
import unnamed.ContentItem;
import unnamed.StreamClickListener;
import unnamed.DownloadButtonListener;
import unnamed.PlaybackClickListener;
import unnamed.DeleteClickListener;
import unnamed.CustomDialog;
import unnamed.ContentListTask;
import unnamed.StorageListener;
import unnamed.PlayerDatabase;
import unnamed.DvrPlaylistManager;
import unnamed.FeaturesConfiguration;
import unnamed.LogUtil;
import unnamed.ReleaseChannel;
import unnamed.MediaFileInfo;
import unnamed.MediaLibrary;
import unnamed.DownloadServiceConnection;
import unnamed.MediaObjectManager;
import unnamed.MediaListManager;
import unnamed.PlaybackControl;
import unnamed.MediaStatus;

/**
 * Activity for one media item's details; media, managerType and contentLayout come from
 * AbstractMediaDetailsScreen.
 */
public class MediaDetailsScreen extends AbstractMediaDetailsScreen {
	@Inject private ContentItem activation;
	@Inject private MediaLibrary downloadFileManager;
	@Inject private Logger logger;
	/**
	 * Created in onCreate and handed to the panel as importCallback in onResume; Android's
	 * lifecycle runs onCreate first, so it is set by then.
	 */
	private ImportPollingService.ImportServiceConnection importPoller;
	/**
	 * Stays null when media is null at initViews time, and that turns off all the panel wiring
	 * below.
	 */
	private MediaDetailsStageButtons stageButtons = null;
	/**
	 * Obtained once when the screen is built and passed to the panel as detailsHolder in onResume;
	 * onDestroy clears its listener.
	 */
	private final DownloadServiceConnection mediaSession = DownloadServiceConnection.get();
	/**
	 * Zero means no press has been recorded yet; nothing in this class resets it once it is set.
	 */
	private long touchDownTime = 0;
    /**
     * Time of the last release, or of any press after the first.
     */
    private long touchUpTime = 0;
    
	@Override
	protected final void initViews() {
		// Without media there is nothing to act on, so no panel is added.
		if ( this.media != null ) {
			this.stageButtons = new MediaDetailsStageButtons( this );
			
			final LinearLayout layout = this.contentLayout;
			// Zero padding lets the panel sit flush with the layout edges.
			layout.setPadding( 0, 0, 0, 0 );
			layout.addView( this.stageButtons );
		}
	}

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Built here so that onResume can hand it to the panel.
		this.importPoller = new ImportPollingService.ImportServiceConnection( this.logger );
		
		try{
			// Only the literal "false", in any case, hides the channel buttons; null or any other
			// active value keeps them.
			if(this.media != null && "false".equalsIgnoreCase(this.media.getActive())){
				final LinearLayout ll_channel = (LinearLayout)findViewById( R.id.channel_button_layout );
				ll_channel.setVisibility 	( View.GONE );
			}else{
				logger.debug("[MediaDetailsScreen] -----------------execution in else condition");
			}
		
		if ( this.stageButtons != null ) {
			// Returns what onRetainNonConfigurationInstance returned before the change: a map
			// holding a "download" Boolean, or null.
			final Object config = this.getLastNonConfigurationInstance();
			
			if ( config != null ) {
				// Restore whether the download dialog was showing before the configuration change.
				final MediaDetailsStageButtons buttons = this.stageButtons;
				final HashMap<String, Object> map = ( HashMap<String, Object>)config;
				if ( map != null ) {
					final Object download = map.get( "download" );
					if ( download != null ) {
						// onResume reads this flag and reopens the dialog when it is true.
						buttons.downloadDialogShowing = ( Boolean )download;
					}
				}
			}
		}
		
		if ( this.media != null ) {
			this.logger.debug( "MediaDetailsScreen media UniqueId is " + this.media.getUniqueId() );
			this.logger.debug( "MediaDetailsScreen media ProgramId is " + this.media.getProgramId() );
		}
		}
		catch(Exception ex){
			// Any exception during setup closes the screen rather than leaving it half built; the
			// exception is logged after finish is requested.
			this.finish();
			LogUtil.logException( "MediaDetailsScreen", "onCreate:  caught exception.  Finishing Activity.", ex );

		}
	}
	/**
	 * Equals Menu.FIRST and serves as the item id of the debug-only entry below.
	 */
	static final int ABOUT_ID = Menu.FIRST;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The details screens' own items first.
		super.onCreateOptionsMenu(menu);
		// In debug builds only, adds one item whose title holds the media's id string, name and id
		// on separate lines.
		if(ContentItem.isDebugEnabled()){
			menu.add(0,ABOUT_ID,0,"MediaDetailsScreen"+this.media.getIdString() + "\n"+this.media.getName() + "\n"+this.media.getId()+"\n");
		}

		// Returning true keeps the menu shown.
		return true;
	}
	
	@Override
	public void onResume() {
	    super.onResume();

	    if ( this.stageButtons != null ) {
	    	final MediaDetailsStageButtons buttons = this.stageButtons;
	    	final DownloadServiceConnection session = this.mediaSession;
	    	final ImportPollingService.ImportServiceConnection poller = this.importPoller;
	    	final Media currentMedia = this.media;
	    	final int managerType = this.managerType;

	    	// From here to the end, the panel is fully rewired on each resume from fresh media
	    	// state and the shared services.
	    	buttons.streamingSession = PlayerDatabase.getInstance();
	    	buttons.media = currentMedia;
	    	// The media counts as queued when its id is in the PlaybackControl content list; for
	    	// example, ids [7, 9] with media id 9 give isQueued true.
	    	final List<?> listedIds = ContentListTask.getInstance( PlaybackControl.class ).getMediaIds();
	    	final ReleaseChannel channel = buttons.activation.getConfig();
	    	buttons.activationInfo = buttons.activation.getActivationInfo();
	    	// isS5Channel is only ever set to true here, so once set it stays true across later
	    	// resumes.
	    	if ( channel == ReleaseChannel.S5 ) {
	    		buttons.isS5Channel = true;
	    	}
	    	if ( listedIds.contains( currentMedia.getId() ) ) {
	    		buttons.isQueued = true;
	    	} else {
	    		buttons.isQueued = false;
	    	}
	    	buttons.detailsHolder = session;
	    	buttons.importCallback = poller;
	    	if ( buttons.downloadListener != null ) {
	    		buttons.networkManager.addListener( buttons.downloadListener );
	    	}
	    	buttons.connected = buttons.networkManager.isConnected();
	    	// An MP4 file is preferred and the first media file is the fallback; with no files at
	    	// all, downloadItem stays null.
	    	buttons.downloadItem = buttons.media.findMp4Content();
	    	if ( buttons.downloadItem == null && !buttons.media.getMediaFiles().isEmpty() ) {
	    		buttons.downloadItem = ( MediaFileInfo )buttons.media.getMediaFiles().get( 0 );
	    	}

	    	buttons.statusLayout = ( LinearLayout )buttons.findViewById( 2131558883 );
	    	buttons.statusLayout.setVisibility( View.GONE );
	    	buttons.statusText = ( TextView )buttons.findViewById( 2131558887 );
	    	buttons.detailText = ( TextView )buttons.findViewById( 2131558888 );
	    	buttons.expiryText = ( TextView )buttons.findViewById( 2131558880 );
	    	// The stage buttons name their views by their own use: cancelButton is Watch (shown for a download),
	    	// watchButton is Download (shown for a recording ready to download), downloadButton is Cancel.
	    	buttons.cancelButton = ( Button )buttons.findViewById( 2131558881 );
	    	buttons.deleteButton = ( Button )buttons.findViewById( 2131558882 );
	    	buttons.actionButton = ( Button )buttons.findViewById( 2131558877 );
	    	buttons.messageText = ( TextView )buttons.findViewById( 2131558876 );
	    	buttons.downloadHidden = false;
	    	buttons.downloadStatus = buttons.media.getDownloadStatus();
	    	buttons.importStatus = buttons.media.getTransError();

	    	// Explain why the program can't be downloaded or streamed.
	    	if ( buttons.media.isExpired() ) {
	    		final TextView view = buttons.messageText;
	    		buttons.getResources();
	    		view.setText( "This program has expired and isn't eligible for download or streaming" );
	    		buttons.messageText.setVisibility( View.VISIBLE );
	    	} else if ( buttons.media.isOnDemand() && !FeaturesConfiguration.isOnDemandDownloadEnabled() ) {
	    		final TextView view = buttons.messageText;
	    		buttons.getResources();
	    		view.setText( "On Demand programs aren't eligible for download" );
	    		buttons.messageText.setVisibility( View.VISIBLE );
	    	} else if ( buttons.media.isPpv() && ( !buttons.media.isEligible() || !buttons.media.isPurchased() ) ) {
	    		buttons.downloadHidden = true;
	    		if ( !buttons.media.isPurchased() ) {
	    			final TextView view = buttons.messageText;
	    			buttons.getResources();
	    			view.setText( "This programs must be purchased before streaming or downloading." );
	    			buttons.messageText.setVisibility( View.VISIBLE );
	    		} else {
	    			final TextView view = buttons.messageText;
	    			buttons.getResources();
	    			view.setText( "PPV programs aren't eligible for download and streaming" );
	    			buttons.messageText.setVisibility( View.VISIBLE );
	    		}
	    	} else if ( !buttons.media.isEligible() ) {
	    		final TextView view = buttons.messageText;
	    		buttons.getResources();
	    		view.setText( "This programs aren't eligible for download and streaming" );
	    		buttons.messageText.setVisibility( View.VISIBLE );
	    	}

	    	buttons.actionButton.setOnClickListener( new StreamClickListener( buttons ) );
	    	buttons.cancelButton.setOnClickListener( new PlaybackClickListener( buttons ) );
	    	buttons.deleteButton.setOnClickListener( new DeleteClickListener( buttons ) );
	    	buttons.downloadProgressBar = ( CustomProgressBar )buttons.findViewById( 2131558885 );
	    	buttons.spinner = ( ProgressBar )buttons.findViewById( 2131558874 );
	    	buttons.watchButton = ( Button )buttons.findViewById( 2131558878 );
	    	buttons.downloadButton = ( Button )buttons.findViewById( 2131558886 );
	    	// The state helper is given the Download button (watchButton) and the spinner; its
	    	// dialog is what onRetainNonConfigurationInstance records and dismisses.
	    	buttons.stateHelper = new DownloadButtonListener( buttons.getContext(), buttons.media, buttons.watchButton,
	    	                                                      buttons.spinner, buttons.downloadFileManager );
	    	buttons.watchButton.setOnClickListener( new TranscodeDownloadClickListener( buttons ) );
	    	buttons.downloadButton.setOnClickListener( new CancelDownloadClickListener( buttons ) );
	    	// Cancel starts hidden and disabled on each resume.
	    	buttons.downloadButton.setVisibility( View.GONE );
	    	buttons.downloadButton.setEnabled( false );

	    	buttons.contentLayout = ( LinearLayout )buttons.findViewById( 2131558890 );
	    	buttons.titleText = ( TextView )buttons.findViewById( 2131558891 );
	    	buttons.watchedCheckBox = ( CheckBox )buttons.findViewById( 2131558892 );
	    	// The checked state comes from the stored auto-download flag for this media id.
	    	buttons.watchedCheckBox.setChecked( buttons.streamingSession.isAutoDownload( buttons.media.getId() ) );
	    	buttons.helper = new AutoDownloadToggleListener( buttons );
	    	// The connectivity check below shows these views again only while the feature is
	    	// enabled.
	    	if ( !buttons.contingencyPlan.isEnabled() ) {
	    		buttons.watchedCheckBox.setVisibility( View.GONE );
	    		buttons.titleText.setVisibility( View.GONE );
	    		buttons.updateWatchButton( false, true );
	    	}
	    	if ( !FeaturesConfiguration.isPlaybackEnabled() ) {
	    		buttons.cancelButton.setVisibility( View.GONE );
	    	}
	    	// The net result is that with the feature off, the checkbox and title stay hidden;
	    	// with it on, they show only while offline.
	    	if ( buttons.networkManager.isConnected() ) {
	    		buttons.watchedCheckBox.setVisibility( View.GONE );
	    		buttons.titleText.setVisibility( View.GONE );
	    	} else if ( buttons.contingencyPlan.isEnabled() ) {
	    		buttons.watchedCheckBox.setVisibility( View.VISIBLE );
	    		buttons.titleText.setVisibility( View.VISIBLE );
	    	}
	    	// The listener is attached after setChecked above, so restoring the stored state does
	    	// not fire it.
	    	buttons.watchedCheckBox.setOnCheckedChangeListener( buttons.helper );
	    	buttons.setNotQueued();

	    	buttons.stateCode = managerType;
	    	final MediaObjectManager listManager;
	    	// managerType picks the list the panel works against: 0 is the DVR playlist, 1 the
	    	// media list, 2 the downloaded files, and any other value the panel's
	    	// allContentManager.
	    	switch ( buttons.stateCode ) {
	    	case 0:
	    		listManager = DvrPlaylistManager.getInstance();
	    		break;
	    	case 1:
	    		listManager = MediaListManager.getInstance();
	    		break;
	    	case 2:
	    		listManager = DownloadedFilesManager.getInstance();
	    		break;
	    	default:
	    		listManager = ( MediaObjectManager )buttons.allContentManager;
	    		break;
	    	}
	    	// A null manager leaves fallbackContentManager unchanged and only logs an error.
	    	if ( listManager != null ) {
	    		buttons.fallbackContentManager = listManager;
	    	} else {
	    		Log.e( "MediaDetailsStageButtons",
	    		       "extras are incorrect for this activity to function managerType:" + buttons.stateCode );
	    	}

	    	if ( ContentItem.isDebugEnabled() ) {
	    		Log.i( buttons.getClass().getName() + "initialize():",
	    		       "this.downloadServiceConnection.addListener( this.mDownloadServiceListener );" );
	    	}
	    	// onDestroy undoes each handler registration below.
	    	buttons.playbackHelper = StorageListener.createTaskRunner( buttons.getContext() );
	    	buttons.downloadFileManager.addNotificationHandler( buttons.downloadHandler );
	    	buttons.detailsHolder.setListener( buttons.streamListener );
	    	if ( ContentItem.isDebugEnabled() ) {
	    		Log.i( buttons.getClass().getName() + "initialize():",
	    		       "this.importServiceConnection.addListener( this.mImportListener );" );
	    	}
	    	buttons.downloadFileManager.addCallback( buttons.importPoller );
	    	buttons.importCallback.setListener( buttons.playbackListener );
	    	if ( ContentItem.isDebugEnabled() ) {
	    		Log.i( buttons.getClass().getName() + "initialize():",
	    		       "ImportManager.getInstance().addListener( this.mImportManagerListener );" );
	    	}
	    	buttons.downloadFileManager.addContent( buttons.statusListener );

	    	final MediaDetailsStageButtons stage = this.stageButtons;
	    	// The controls are refreshed first so they reflect current state before any dialog is
	    	// reopened.
	    	stage.refreshControls( ( MediaStatus )null );
	    	// Reopen the download dialog if it was showing before the configuration change.
	    	if ( stage.downloadDialogShowing && stage.stateHelper != null ) {
	    		// Reopens the dialog by running the state helper's click handler, with
	    		// deleteButton passed as the view.
	    		stage.stateHelper.onClick( stage.deleteButton );
	    	}
	    }
	}
	
	@Override
	protected void onDestroy() {
	    // Detaches each listener onResume attached, so the services stop calling into a destroyed
	    // screen.
	    if ( this.stageButtons != null ) {
	    	final MediaDetailsStageButtons buttons = this.stageButtons;
	    	buttons.downloadFileManager.removeNotificationHandler( buttons.downloadHandler );
	    	buttons.detailsHolder.setListener( null );
	    	buttons.downloadFileManager.removeCallback( buttons.importPoller );
	    	buttons.importCallback.setListener( null );
	    	buttons.downloadFileManager.removeContent( buttons.statusListener );
	    	buttons.networkManager.removeListener( buttons.downloadListener );
	    }
	    
	    super.onDestroy();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
	    if ( this.stageButtons != null ) {
	    	final MediaDetailsStageButtons buttons = this.stageButtons;
	    	// Stays null when there is no state helper, so the next onCreate finds no saved
	    	// config.
	    	HashMap<String, Object> map = null;
	    	if ( buttons.stateHelper != null ) {
	    		map = new HashMap<String, Object>();
	    		final DownloadButtonListener handler = buttons.stateHelper;
	    		final CustomDialog shownDialog;
	    		final boolean showing;
	    		// The flag is true only when the helper's dialog wrapper and its inner dialog both
	    		// exist and the inner dialog is showing.
	    		if ( handler.dialog != null && ( shownDialog = handler.dialog ).dialog != null
	    		     && shownDialog.dialog.isShowing() ) {
	    			showing = true;
	    		} else {
	    			showing = false;
	    		}
	    		map.put( "download", showing );

	    		final DownloadButtonListener dismissHandler = buttons.stateHelper;
	    		if ( dismissHandler.dialog != null ) {
	    			final CustomDialog customDialog = dismissHandler.dialog;
	    			if ( customDialog.dialog != null ) {
	    				if ( customDialog.dialog.isShowing() ) {
	    					// The dialog is dismissed and the references to it and to the helper's
	    					// context are cleared, so the retained map carries only a Boolean and
	    					// nothing tied to the old screen.
	    					customDialog.dialog.dismiss();
	    				}
	    				customDialog.dialog = null;
	    			}
	    			dismissHandler.dialog = null;
	    		}
	    		buttons.stateHelper.context = null;
	    	}
	    	return map;
	    }
	    return null;
	}
	
	@Override
	public boolean onTouchEvent( final MotionEvent event ) {
		
	    // The first press sets touchDownTime, and because it is never cleared, later presses and
	    // releases both update touchUpTime. For example, a press at 1000 ms and a release at 1150
	    // ms give a duration of 150.
	    if( event.getAction() == MotionEvent.ACTION_DOWN ) {
	        if( this.touchDownTime == 0) {
	            this.touchDownTime = event.getEventTime();
	        } else {
	            this.touchUpTime = event.getEventTime();
	        }
	    } else if( event.getAction() == MotionEvent.ACTION_UP ) {
	        this.touchUpTime = event.getEventTime();
	    }

	    // Whatever the duration, the method returns true, so every touch event reaching the screen
	    // is reported as handled.
	    final long duration = this.touchUpTime - this.touchDownTime;
	    if( duration >= 100 ) {
	    	return true;
	    }
	    return true;
	}
	
	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		// Only request code 4 is handled here; going by the log messages, result code 5 means the
		// pass code was accepted and any other result is treated as a cancel.
		if ( requestCode == 4 ) {
			if ( resultCode != 5 ) {
				LogUtil.debug("MediaDetailsScreen", "user cancelled the unlock screen");
			} else {
				LogUtil.debug("MediaDetailsScreen", "user entered the correct pass code - intiliaze playback");
				// onResume is called directly so the panel is wired before streaming starts.
				onResume(); 
		        this.stageButtons.startStreaming(true);
			}
		}
		// Every result, handled or not, is still passed to the superclass.
		super.onActivityResult( requestCode, resultCode, data );
	}
}
