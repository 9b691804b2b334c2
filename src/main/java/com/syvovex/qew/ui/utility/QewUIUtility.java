/*
 * Static helpers that activities call for common UI chores. They show modal dialogs for low
 * memory, license states and restoring defaults, and run a device-state check that judges the
 * system time and broadcasts the outcome. They also fit text to a measured width, format byte
 * sizes, detect tablets, schedule a delayed restart and size a dialog window to full height.
 * Shared services such as the media repository, time manager, logger and playback control are
 * looked up through ContentListTask.getInstance on each call rather than kept in fields. The only
 * mutable static state is the enabled flag.
 */
package com.syvovex.qew.ui.utility;


import com.syvovex.qew.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;

import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.ActivityDrmListener;
import unnamed.ActivityResultFinisher;
import unnamed.ActivityUtilityTask;
import unnamed.CustomDialog;
import unnamed.ContentListTask;
import unnamed.ErrorMessages;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MediaItemInfo3;
import unnamed.MediaRepository;
import unnamed.MediaStatus;
import unnamed.NetworkManager;
import unnamed.PlaybackControl;
import unnamed.QewActivityUtilityTask;
import unnamed.QewResultFinisher;
import unnamed.RestartAlarmRunnable;
import unnamed.ShowActionClickListener;
import unnamed.ActionClickListener;
import unnamed.TimeManager;

public class QewUIUtility
{  
    public static boolean getEnabled()
    {
        return (enabled);
    }

    public static void setEnabled(boolean enabled)
    {
        QewUIUtility.enabled = enabled;
    }

    public static void clearState()
    {

    }


    /********************************************************************
	 * 
	 * countTranscoding:
	 * 
	 * returns the items in transcoding state
	 * 
	 *********************************************************************/
    public static int countTranscoding()
    {
        int value = 0;

        // The list is fetched fresh on each call, so the count reflects that moment; an empty list
        // yields 0 and null entries are skipped rather than counted.
        ArrayList<MediaItemInfo3> items = ContentListTask.getInstance(MediaRepository.class).getAllItems();
        for (MediaItemInfo3 item : items)
        {
            if (null != item)
                if (item.getStatus() == MediaStatus.TRANSCODING)
                    ++value;
        }
        return value;
    }

    public static void showOutOfMemoryDialog( final QewActivity activity )
    {
        QewResultFinisher activityResultFinisher =
            new QewResultFinisher( activity );

        CustomDialog addDialog = new CustomDialog();

        activity.getResources();

        String title =  "System Info";

        String pin = "";

        String messageBody = "This device is getting out of memory. Please close other application and try again.";

        String button1 = "OK";

        String button2 = null;

        // The null goes in the second-to-last argument and the OK label in the last, the same
        // null-then-label order the other dialogs use, even though the local names are swapped
        // here.
        addDialog.showTwoButtonActivityDialog( activity, title,    pin,
                                              messageBody, activityResultFinisher, button2, button1);
    }


    public static void showLicenseDialog( final Activity activity, PlaybackControl.DrmStatus status )
    {
        ActivityResultFinisher activityResultFinisher =
            new ActivityResultFinisher( activity );

        CustomDialog addDialog = new CustomDialog();

        activity.getResources();

        String title;
        String mediaID = "";
        String messageBody;
        String button2 = "OK";
        String button1 = null;
        
        String addDeviceStatusMessage = null;
        
        // Each handled status shows its own dialog and returns; any other status falls through to
        // default and shows nothing.
        switch( status )
        {
        case INCORRECT_SYSTEM_TIME:
            title = "System Warning";
            messageBody = ErrorMessages.getDateTimeMessage();
            addDialog.showTwoButtonActivityDialog( activity, title, mediaID,
                                                  messageBody, activityResultFinisher, button1, button2);
            return; // closed the dialog
    	case DISABLED_TRANSFER:
    		activity.getResources();
    		title = "Your Northwind Player license has been transferred";
            messageBody = "Another computer or device is now using this license. If you wish to continue using this device, you have to close and relaunch the app.";
                      
            button2 = "Reactivate";

            // Uses a fresh CustomDialog and an ActivityUtilityTask as the handler instead of the
            // addDialog and finisher prepared above, with the single button relabelled Reactivate.
            new CustomDialog().showTwoButtonActivityDialog(activity, title, mediaID,
								            		messageBody, new ActivityUtilityTask( activity ), button1, button2);
    		    return; // closed the dialog
        case DISABLED:
            
            // The DRM listener is attached to addDialog before the dialog is built, so it is in
            // place when showBuilder displays it.
            addDialog.storageCallback = new ActivityDrmListener(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with a null root, so the root's XML layout parameters are dropped; the view
            // is attached later through builder.setView.
            View addDeviceLayout = inflater.inflate(R.layout.add_device_common, null);            
            addDeviceStatusMessage = "There is a problem with your Northwind account."; 
            String message = "Your Northwind account has been disabled";
            
            TextView addDeviceStatus = (TextView) addDeviceLayout.findViewById(R.id.add_device_status);
            addDeviceStatus.setText(addDeviceStatusMessage);


            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = inflater.inflate(R.layout.title_layout, null);
            builder.setCustomTitle(view);
            
            TextView titleTextView = (TextView) view.findViewById(R.id.title_dialog);
            titleTextView.setText(message);

            builder.setIcon(R.drawable.no_wireless_connection);
            addDialog.configureBuilder(builder, false, null);
            
            Button okButton = (Button) addDeviceLayout.findViewById(R.id.ok_button);
            Button cancelButton = (Button) addDeviceLayout.findViewById(R.id.cancel_button);
            
            okButton.setText(R.string.ok_button_label);
            cancelButton.setText(R.string.later);
           
            // OK and Later both receive the same addDialog and activity; only the listener type
            // differs between the two buttons.
            okButton.setOnClickListener(new ActionClickListener(addDialog, activity));
            cancelButton.setOnClickListener(new ShowActionClickListener(addDialog, activity));

            builder.setView(addDeviceLayout);
             
            addDialog.showBuilder(builder, activity);
            return; // closed the dialog
        default:
             break;
        }
    }

    //Verifying the Device
    //Validating the system time; unless showConfirmationDialog is set, an incorrect system time is broadcast.
    public static boolean verifyDeviceState(boolean isAppStart, QewActivity activity, boolean showConfirmationDialog)
    {
    	// Returns false when the system time is judged wrong, true otherwise. Only an app start
    	// with a network connection consults the network timestamp; an offline app start and every
    	// later call rely on timeManager.isUserChangeSystemTime instead.
    	TimeManager timeManager = ContentListTask.getInstance(TimeManager.class);
    	NetworkManager networkManager = ContentListTask.getInstance(NetworkManager.class);
        if (isAppStart)
        {
        	if(networkManager.isConnected())
        	{
        		//announce the device verification at startup
        		Intent serverStatusOnStartIntent = new Intent();
        		// The startup status broadcast goes out only on an online app start, and before
        		// the timestamp check, so receivers see it even when the check then fails.
        		serverStatusOnStartIntent.setAction("com.syvovex.qew.engine.intent.StartupInfo");
	        	activity.getResources();
		        String statusOnStart = "Verifying your device";
		        serverStatusOnStartIntent.putExtra("RestartUp", statusOnStart);
		        activity.sendBroadcast(serverStatusOnStartIntent);
		        
        		boolean retVal = timeManager.checkNetworkTimestamp();
        		if( retVal == false )
	        	{
        			// With showConfirmationDialog set the broadcast is skipped, but false is still
        			// returned.
        			if(!showConfirmationDialog)
		        	{
		        		// send a notification about the incorrect system time
			        	try
				        {
				        	Intent msg_intent = new Intent();
				        	msg_intent.setAction("com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time");
					        activity.sendBroadcast(msg_intent);
				        } catch ( Exception e ) {
				            LogUtil.error( activity.getClass().getSimpleName(),
				                          "getting exception: " + e.getMessage() );
				        }
		        	}
	        		return false;
	        	}
        	}
        	else
        	{
        		// if the application start has happened while there is no internet connection, verify the time only if it is incorrect.
        		if ( timeManager.isUserChangeSystemTime() )
        		{	
        			if(!showConfirmationDialog)
		        	{
        				// send a notification about the incorrect system time
			        	try
				        {
				        	Intent msg_intent = new Intent();
				        	msg_intent.setAction("com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time");
					        activity.sendBroadcast(msg_intent);
				        } catch ( Exception e ) {
				            LogUtil.error( activity.getClass().getSimpleName(),
				                          "getting exception: " + e.getMessage() );
				        }
		        	}
        			return false;
        		}
        	}
        }
        else
        {
        	// After startup no network check is made; only the local system-time change flag
        	// decides the result.
        	if ( timeManager.isUserChangeSystemTime() )
        	{
        		if(!showConfirmationDialog)
	        	{
        			// send a notification about the incorrect system time
	        		try
	        		{
			        	Intent msg_intent = new Intent();
			        	msg_intent.setAction("com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time");
				        activity.sendBroadcast(msg_intent);
	        		} catch ( Exception e ) 
	        		{
			            LogUtil.error( activity.getClass().getSimpleName(),
			                          "getting exception: " + e.getMessage() );
			        }
	        	}
        	return false;
        	}
        }
        return true;
    }

    //	returns the length of the text set into textView of specified max length,
    //  0 if there is no room for it and -1 for null input
    public static int ellipsizeText( TextView textView, 
            String defText,
            float maxLength )
    {
        // Result is the character count placed in the view, including the three-character ellipsis
        // when one is added. It is 0 when nothing fits and -1 when either argument is null; widths
        // are pixels measured with the view's own TextPaint.
        Logger logger =
            ContentListTask.getInstance(Logger.class);
        if ( defText != null && textView != null )
        {
        	TextPaint paint = textView.getPaint();
            
            //check for the case when entire string can be copied in textView of maxLength given
            float expectedTextLength = paint.measureText(defText);
            // Strictly less than: text whose width equals maxLength exactly still goes through the
            // ellipsis search.
            if ( expectedTextLength < maxLength )
            {
                textView.setText(defText);
                return defText.length();
            }
            // minLength opens a target window one 'W' wide below maxLength, and the search accepts
            // any ellipsized prefix whose width lands inside it rather than the single longest. A
            // maxLength narrower than a 'W' gives a negative start, treated as no room.
            float minLength = maxLength - paint.measureText("W");
            
            //check for the case if string cannot be copied
            if ( minLength < 0 || maxLength < 1 )
            {
                logger.debug( "QewUIUtility" + "ellipsizeText: " +
                               " not enough room to display '" +
                               defText + "' in max length " + maxLength );
                textView.setText("");
                return 0;
            }
            
            //now modify the string by adding "..." and display the string copied in the given textview
            //this is using binary search, so that it doesn't take too much time

            int currLength;
            // Borders are prefix lengths in characters: leftBorder only moves to a length whose
            // result measured narrower than minLength, rightBorder only to one measured wider than
            // maxLength.
            int leftBorder = 0;
            int rightBorder = defText.length();
            String textString;
            
            do {
            	// Example: a 20-character string first tries 10 characters plus '...'; if that is
            	// too wide the range becomes 0 to 10 and the next try is 5.
            	currLength = leftBorder + (rightBorder - leftBorder) / 2;
            	textString = defText.substring(0, currLength)+ "...";
                expectedTextLength = paint.measureText(textString);
                if(expectedTextLength > maxLength)
                	rightBorder = currLength;
                else if (expectedTextLength < minLength)
                	leftBorder = currLength;                
            }while ((expectedTextLength > maxLength || expectedTextLength < minLength) && 
            		leftBorder + 1 < rightBorder);
            // The loop can stop with adjacent borders while the last try is still too wide; the
            // prefix at leftBorder is then used, and if leftBorder never moved that is just '...'.
            if (expectedTextLength > maxLength)
            	textString = defText.substring(0, leftBorder) + "...";

            textView.setText(textString);
            return textString.length();
        }
        logger.debug("QewUIUtilityellipsizeText called with NULL value");
        return -1;
    }

    public static boolean isTablet(DisplayMetrics displayMetrics)
    {
        // Converts width to density-independent units (pixels * 160 / dpi, integer arithmetic) and
        // treats 600 or more as a tablet. Example: 1200 px at 320 dpi gives 600, true; 1080 px at
        // 480 dpi gives 360, false.
        return displayMetrics.widthPixels * 160 / displayMetrics.densityDpi >= 600;
    }

    public static String formatSize( QewActivity activity, long length )
    {
        // Binary units: 1024 bytes per K, 1048576 per M, 1073741824 per G. Megabytes and above get
        // one decimal, for example 1572864 bytes formats as "1.5" into size_format_m.
        if ( length >= 1024*1024 )
        {
            double size = length;
            // The digit after the point is optional, so 2097152 bytes formats as "2", not "2.0".
            DecimalFormat df = new DecimalFormat("#.#"); //ok be accurate up to 1 decimals
            if (android.os.Build.VERSION.SDK_INT >= 9)
                df.setRoundingMode(RoundingMode.HALF_UP);
            if ( length >= 1024*1024*1024 )
                return( activity.getString( R.string.size_format_g, df.format(size/(1024*1024*1024.0)) ) );
            else
                return( activity.getString( R.string.size_format_m, df.format(size/(1024*1024.0)) ) );
        }
        else if ( length >= 1024 )
            return( activity.getString( R.string.size_format_k, length / 1024 ) );
        else
            return( activity.getString( R.string.size_format_b, length ) );
    }


    public static void showRestoreDefaultsDialog( final QewActivity activity )
    {
        QewActivityUtilityTask utilityTask =
                new QewActivityUtilityTask( activity );

        activity.getResources();

        CustomDialog addDialog = new CustomDialog();

        String title = "Restore Factory Defaults";

        String mediaID = "";

        String messageBody = "Your application will be restarted to complete this process.";

        String button1 = null;

        String button2 = "OK";

        // The utility task handles the single OK button, since button1 is null.
        addDialog.showTwoButtonActivityDialog( activity, title, mediaID,
                                              messageBody, utilityTask, button1, button2);

    }


    public static void scheduleRestart(Activity activity)
    {
        PlaybackControl playbackControl =
                ContentListTask.getInstance(PlaybackControl.class);
        // The cache is cleared at once, while the restart runs three seconds later through
        // RestartAlarmRunnable.
        playbackControl.clearCache();

        // A no-argument Handler binds to the calling thread's Looper, so this needs a thread that
        // has one; the runnable later runs on that thread.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed( new RestartAlarmRunnable( playbackControl, activity), 3000 ); // delay 3 sec
    }
    
    public static void initializeSubDialog( Context context, Dialog dialog, int width, View statusView)
    {
    	// The DisplayMetrics size is the starting value and also the fallback if the reflective
    	// lookups below throw.
    	Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics); 
		
		int heightInPixels = displayMetrics.heightPixels;
		int widthInPixels = displayMetrics.widthPixels;
		
	    Logger logger =
	            ContentListTask.getInstance(Logger.class);
	    
		// Reads the physical size including system bars via getRawWidth/getRawHeight on API 14 to
		// 16 and getRealSize from API 17; below 14 getWidth/getHeight exclude decorations.
		// Reflection failures land in the catch.
		try{
		    //	includes window decorations(statusbar bar/menu bar)
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && 
		            Build.VERSION.SDK_INT < 17){
		                Method mGetRawW = Display.class.getMethod("getRawWidth");
		                widthInPixels = (Integer) mGetRawW.invoke(display);
		                Method mGetRawH = Display.class.getMethod("getRawHeight");
		            	heightInPixels = (Integer) mGetRawH.invoke(display);
		    }
		    //	includes window decorations(statusbar bar/menu bar)
	    	else if (Build.VERSION.SDK_INT >= 17){
	                Point realSize = new Point();
	                Method mgetRealSize = Display.class.getMethod("getRealSize", Point.class);
	                mgetRealSize.invoke(display, realSize);
	                widthInPixels = realSize.x;
	                heightInPixels = realSize.y; 
                }
	    	//	DOESN'T take in to account window decorations(status menu bar)
		    else {
		    	heightInPixels = display.getHeight();
		    	widthInPixels = display.getWidth();
		    }
		}
		catch (Exception e)
		{
			// After a failure the values stay as they were: the metrics size, or a mix if the raw
			// width was read before the height lookup threw.
			logger.error( "QewUIUtility" + "initializeSubDialog caught exception: " +
	            "getSize(" + heightInPixels + ", " + widthInPixels + ")" + 
	            ".invoke(" + display + ")", e );
		}

		Window window = dialog.getWindow();  
		WindowManager.LayoutParams layoutParams = window.getAttributes(); 
		
		// The window takes the full display height but the caller's width, both in pixels.
		layoutParams.height = heightInPixels;
		layoutParams.width =  width;
		
		// The adjusted attributes are copied into a new LayoutParams, and that copy is applied to
		// both the window and the content view.
		WindowManager.LayoutParams newLayoutParams = new WindowManager.LayoutParams();
		newLayoutParams.copyFrom(layoutParams);
		
		window.setAttributes(newLayoutParams);
		dialog.setContentView(statusView, newLayoutParams);
		dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Process-wide flag read and written only through getEnabled and setEnabled; as a static
     * boolean it starts false.
     */
    private static boolean enabled;
    
    @Inject
    private NetworkManager networkManager;
}
