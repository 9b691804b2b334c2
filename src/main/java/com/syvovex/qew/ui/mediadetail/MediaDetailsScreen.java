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
import unnamed.StageUpdate;

/**
 * Detail screen for one media item. The stage buttons exist only when media was non-null at
 * initViews, so every lifecycle method checks stageButtons before touching them.
 */
public class MediaDetailsScreen extends AbstractMediaDetailsScreen {
	@Inject private ContentItem activation;
	@Inject private MediaLibrary downloadFileManager;
	@Inject private Logger logger;
	private ImportPollingService.ImportServiceConnection importPoller;
	private MediaDetailsStageButtons stageButtons = null;
	private final DownloadServiceConnection mediaSession = DownloadServiceConnection.get();
	private long touchDownTime = 0;
    private long touchUpTime = 0;
    
	/**
	 * onCreate reads stageButtons right after super.onCreate, so this must have run by then or the
	 * retained dialog state is never restored.
	 */
	@Override
	protected final void initViews() {
		if ( this.media != null ) {
			this.stageButtons = new MediaDetailsStageButtons( this );
			
			final LinearLayout layout = this.contentLayout;
			layout.setPadding( 0, 0, 0, 0 );
			layout.addView( this.stageButtons );
		}
	}

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		this.importPoller = new ImportPollingService.ImportServiceConnection( this.logger );
		
		try{
			// The flag is compared without case, and only "false" hides the channel buttons. A
			// null flag falls through to the else branch.
			if(this.media != null && "false".equalsIgnoreCase(this.media.getStringFlag())){
				final LinearLayout ll_channel = (LinearLayout)findViewById( R.id.channel_button_layout );
				ll_channel.setVisibility 	( View.GONE );
			}else{
				logger.debug("[MediaDetailsScreen] -----------------execution in else condition");
			}
		
		if ( this.stageButtons != null ) {
			final Object config = this.getLastNonConfigurationInstance();
			
			if ( config != null ) {
				// Restore whether the download dialog was showing before the configuration change.
				final MediaDetailsStageButtons buttons = this.stageButtons;
				// This is the map built in onRetainNonConfigurationInstance. The "download" key
				// must match the one written there.
				final HashMap<String, Object> map = ( HashMap<String, Object>)config;
				if ( map != null ) {
					final Object download = map.get( "download" );
					if ( download != null ) {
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
			this.finish();
			LogUtil.logException( "MediaDetailsScreen", "onCreate:  caught exception.  Finishing Activity.", ex );

		}
	}
	static final int ABOUT_ID = Menu.FIRST;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The item is added only in debug builds. Returning true still lets the menu open when it
		// is empty.
		if(ContentItem.isDebugEnabled()){
			menu.add(0,ABOUT_ID,0,"MediaDetailsScreen"+this.media.getIdString() + "\n"+this.media.getName() + "\n"+this.media.getId()+"\n");
		}

		return true;
	}
	
	@Override
	protected void onResume() {
	    super.onResume();

	    if ( this.stageButtons != null ) {
	    	final MediaDetailsStageButtons buttons = this.stageButtons;
	    	final DownloadServiceConnection session = this.mediaSession;
	    	final ImportPollingService.ImportServiceConnection poller = this.importPoller;
	    	final Media currentMedia = this.media;
	    	final int managerType = this.mediaManagerType;

	    	// All wiring happens on every resume: views are looked up again, listeners are
	    	// attached and the listed state is recomputed.
	    	buttons.playerDatabase = PlayerDatabase.getInstance();
	    	buttons.media = currentMedia;
	    	final List<?> listedIds = ContentListTask.get( MediaStatus.class ).getMediaIds();
	    	final ReleaseChannel channel = buttons.activation.getReleaseChannel();
	    	buttons.activationInfo = buttons.activation.getActivationInfo();
	    	if ( channel == ReleaseChannel.S5 ) {
	    		buttons.isS5Channel = true;
	    	}
	    	if ( listedIds.contains( currentMedia.getId() ) ) {
	    		buttons.isListed = true;
	    	} else {
	    		buttons.isListed = false;
	    	}
	    	buttons.downloadServiceConnection = session;
	    	buttons.importServiceConnection = poller;
	    	if ( buttons.networkListener != null ) {
	    		buttons.networkManager.addListener( buttons.networkListener );
	    	}
	    	buttons.connected = buttons.networkManager.isConnected();
	    	buttons.mediaFile = buttons.media.getMediaFile();
	    	// This falls back to the first file when the media has no primary file. mediaFile
	    	// stays null only when the list is empty too.
	    	if ( buttons.mediaFile == null && !buttons.media.getMediaFiles().isEmpty() ) {
	    		buttons.mediaFile = ( MediaFileInfo )buttons.media.getMediaFiles().get( 0 );
	    	}

	    	buttons.statusLayout = ( LinearLayout )buttons.findViewById( 2131558883 );
	    	buttons.statusLayout.setVisibility( View.GONE );
	    	buttons.statusText = ( TextView )buttons.findViewById( 2131558887 );
	    	buttons.statusDetailText = ( TextView )buttons.findViewById( 2131558888 );
	    	buttons.infoText = ( TextView )buttons.findViewById( 2131558880 );
	    	buttons.playButton = ( Button )buttons.findViewById( 2131558881 );
	    	buttons.deleteButton = ( Button )buttons.findViewById( 2131558882 );
	    	buttons.streamButton = ( Button )buttons.findViewById( 2131558877 );
	    	buttons.messageText = ( TextView )buttons.findViewById( 2131558876 );
	    	buttons.purchaseRequired = false;
	    	buttons.downloadStatus = buttons.media.getDownloadStatus();
	    	buttons.importStatus = buttons.media.getImportStatus();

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
	    		buttons.purchaseRequired = true;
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

	    	buttons.streamButton.setOnClickListener( new StreamClickListener( buttons ) );
	    	buttons.playButton.setOnClickListener( new PlaybackClickListener( buttons ) );
	    	buttons.deleteButton.setOnClickListener( new DeleteClickListener( buttons ) );
	    	buttons.downloadProgressBar = ( CustomProgressBar )buttons.findViewById( 2131558885 );
	    	buttons.progressSpinner = ( ProgressBar )buttons.findViewById( 2131558874 );
	    	buttons.downloadButton = ( Button )buttons.findViewById( 2131558878 );
	    	buttons.cancelButton = ( Button )buttons.findViewById( 2131558886 );
	    	buttons.downloadHandler = new DownloadButtonListener( buttons.getContext(), buttons.media, buttons.downloadButton,
	    	                                                      buttons.progressSpinner, buttons.downloadFileManager );
	    	buttons.downloadButton.setOnClickListener( new TranscodeDownloadClickListener( buttons ) );
	    	buttons.cancelButton.setOnClickListener( new CancelDownloadClickListener( buttons ) );
	    	// The cancel button starts hidden and disabled on each resume.
	    	buttons.cancelButton.setVisibility( View.GONE );
	    	buttons.cancelButton.setEnabled( false );

	    	buttons.autoDownloadLayout = ( LinearLayout )buttons.findViewById( 2131558890 );
	    	buttons.autoDownloadText = ( TextView )buttons.findViewById( 2131558891 );
	    	buttons.autoDownloadCheckBox = ( CheckBox )buttons.findViewById( 2131558892 );
	    	buttons.autoDownloadCheckBox.setChecked( buttons.playerDatabase.isAutoDownload( buttons.media.getId() ) );
	    	buttons.autoDownloadListener = new AutoDownloadToggleListener( buttons );
	    	// The visibility set here is overwritten by the connectivity check below. Only the
	    	// updateAutoDownload call survives it.
	    	if ( !buttons.contingencyPlan.isEnabled() ) {
	    		buttons.autoDownloadCheckBox.setVisibility( View.GONE );
	    		buttons.autoDownloadText.setVisibility( View.GONE );
	    		buttons.updateAutoDownload( false, true );
	    	}
	    	if ( !FeaturesConfiguration.isPlaybackEnabled() ) {
	    		buttons.playButton.setVisibility( View.GONE );
	    	}
	    	if ( buttons.networkManager.isConnected() ) {
	    		buttons.autoDownloadCheckBox.setVisibility( View.GONE );
	    		buttons.autoDownloadText.setVisibility( View.GONE );
	    	} else {
	    		buttons.autoDownloadCheckBox.setVisibility( View.VISIBLE );
	    		buttons.autoDownloadText.setVisibility( View.VISIBLE );
	    	}
	    	// The listener is attached only after setChecked has loaded the stored value, so
	    	// restoring the box does not fire a toggle.
	    	buttons.autoDownloadCheckBox.setOnCheckedChangeListener( buttons.autoDownloadListener );
	    	buttons.setNotQueued();

	    	buttons.managerType = managerType;
	    	final MediaListManager listManager;
	    	// Types 0, 1 and 2 pick fixed list managers. Any other value uses allContentManager,
	    	// and if that is null only an error is logged.
	    	switch ( buttons.managerType ) {
	    	case 0:
	    		listManager = DvrPlaylistManager.getInstance();
	    		break;
	    	case 1:
	    		listManager = PlaybackControl.getInstance();
	    		break;
	    	case 2:
	    		listManager = DownloadedFilesManager.getInstance();
	    		break;
	    	default:
	    		listManager = ( MediaListManager )buttons.allContentManager;
	    		break;
	    	}
	    	if ( listManager != null ) {
	    		buttons.mediaListManager = listManager;
	    	} else {
	    		Log.e( "MediaDetailsStageButtons",
	    		       "extras are incorrect for this activity to function managerType:" + buttons.managerType );
	    	}

	    	if ( ContentItem.isDebugEnabled() ) {
	    		Log.i( buttons.getClass().getName() + "initialize():",
	    		       "this.downloadServiceConnection.addListener( this.mDownloadServiceListener );" );
	    	}
	    	buttons.storageListener = StorageListener.getInstance( buttons.getContext() );
	    	// Each listener registered from here on is removed in onDestroy. Add and remove them
	    	// in pairs.
	    	buttons.downloadFileManager.addListener( buttons.downloadedFileListener );
	    	buttons.downloadServiceConnection.setListener( buttons.downloadServiceListener );
	    	if ( ContentItem.isDebugEnabled() ) {
	    		Log.i( buttons.getClass().getName() + "initialize():",
	    		       "this.importServiceConnection.addListener( this.mImportListener );" );
	    	}
	    	buttons.downloadFileManager.addListener( buttons.importFileListener );
	    	buttons.importServiceConnection.setListener( buttons.importListener );
	    	if ( ContentItem.isDebugEnabled() ) {
	    		Log.i( buttons.getClass().getName() + "initialize():",
	    		       "ImportManager.getInstance().addListener( this.mImportManagerListener );" );
	    	}
	    	buttons.downloadFileManager.addListener( buttons.importManagerListener );

	    	final MediaDetailsStageButtons stage = this.stageButtons;
	    	// This runs only after every view, listener and manager above is wired, because the
	    	// stage update reads them.
	    	stage.updateStage( ( StageUpdate )null );
	    	// Reopen the download dialog if it was showing before the configuration change.
	    	if ( stage.downloadDialogShowing && stage.downloadHandler != null ) {
	    		stage.downloadHandler.onClick( stage.deleteButton );
	    	}
	    }
	}
	
	@Override
	protected void onDestroy() {
	    // Listeners are detached before super.onDestroy so the managers stop calling into this
	    // screen.
	    if ( this.stageButtons != null ) {
	    	final MediaDetailsStageButtons buttons = this.stageButtons;
	    	buttons.downloadFileManager.removeListener( buttons.downloadedFileListener );
	    	buttons.downloadServiceConnection.setListener( null );
	    	buttons.downloadFileManager.removeListener( buttons.importFileListener );
	    	buttons.importServiceConnection.setListener( null );
	    	buttons.downloadFileManager.removeListener( buttons.importManagerListener );
	    	buttons.networkManager.removeListener( buttons.networkListener );
	    }
	    
	    super.onDestroy();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
	    if ( this.stageButtons != null ) {
	    	final MediaDetailsStageButtons buttons = this.stageButtons;
	    	HashMap<String, Object> map = null;
	    	if ( buttons.downloadHandler != null ) {
	    		map = new HashMap<String, Object>();
	    		final MediaObjectManager handler = buttons.downloadHandler;
	    		final CustomDialog shownDialog;
	    		final boolean showing;
	    		if ( handler.downloadDialog != null && ( shownDialog = handler.downloadDialog ).dialog != null
	    		     && shownDialog.dialog.isShowing() ) {
	    			showing = true;
	    		} else {
	    			showing = false;
	    		}
	    		map.put( "download", showing );

	    		// The flag is taken before this point because dismissing clears isShowing. The
	    		// dialog is then dismissed and all references to it dropped, so nothing ties it to
	    		// the activity being torn down.
	    		final MediaObjectManager dismissHandler = buttons.downloadHandler;
	    		if ( dismissHandler.downloadDialog != null ) {
	    			final CustomDialog customDialog = dismissHandler.downloadDialog;
	    			if ( customDialog.dialog != null ) {
	    				if ( customDialog.dialog.isShowing() ) {
	    					customDialog.dialog.dismiss();
	    				}
	    				customDialog.dialog = null;
	    			}
	    			dismissHandler.downloadDialog = null;
	    		}
	    		// Clearing the callback drops the handler's reference back into this instance.
	    		buttons.downloadHandler.callback = null;
	    	}
	    	return map;
	    }
	    return null;
	}
	
	/**
	 * Records the time of the first ACTION_DOWN. Because touchDownTime is never reset, later downs
	 * and ups all write touchUpTime. Both paths return true, so the event is always consumed.
	 */
	@Override
	public boolean onTouchEvent( final MotionEvent event ) {
		
	    if( event.getAction() == MotionEvent.ACTION_DOWN ) {
	        if( this.touchDownTime == 0) {
	            this.touchDownTime = event.getEventTime();
	        } else {
	            this.touchUpTime = event.getEventTime();
	        }
	    } else if( event.getAction() == MotionEvent.ACTION_UP ) {
	        this.touchUpTime = event.getEventTime();
	    }

	    final long duration = this.touchUpTime - this.touchDownTime;
	    if( duration >= 100 ) {
	    	return true;
	    }
	    return true;
	}
	
	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		// Only request 4 is handled here, and only result 5 starts streaming. Any other result is
		// logged as a cancelled unlock.
		if ( requestCode == 4 ) {
			if ( resultCode != 5 ) {
				LogUtil.debug("MediaDetailsScreen", "user cancelled the unlock screen");
			} else {
				LogUtil.debug("MediaDetailsScreen", "user entered the correct pass code - intiliaze playback");
				// Re-runs the button wiring before startStreaming relies on it.
				onResume(); 
		        this.stageButtons.startStreaming(true);
			}
		}
		super.onActivityResult( requestCode, resultCode, data );
	}
}
