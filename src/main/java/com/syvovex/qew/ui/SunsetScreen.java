/*
 * Shows a screen with a dismiss button and a launch button, and decides whether to open an
 * installed app or its store page. onCreate picks the target package from whether the display
 * counts as a tablet, and wires both buttons to listener classes. DtvAppCheckOutTask runs
 * determineLaunchTarget off the UI thread. That method compares the installed app's versionName
 * with a version read from a store page fetched over HTTP by isQueued and fetchUrlContent. The
 * task then starts the app or opens a store page, and its callbacks show and clear the shared
 * progressDialog field.
 */
package com.syvovex.qew.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.ImageButton;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.utility.QewUIUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.LoggingAsyncTask;
import unnamed.Logger;
import unnamed.QewSettings;
import unnamed.SunsetDismissListener;
import unnamed.SunsetLaunchCancelListener;
import unnamed.SunsetRetryClickListener;

public class SunsetScreen extends QewActivity
{
    /**
     * Prefix put in front of debug and info log messages from this screen.
     */
    private String logTag = "SunsetScreen";
    /**
     * Set in onCreate and null before it; both the version check and the store URLs build on this
     * package name.
     */
    public String targetPackage;    

    /**
     * Outcome of the version check: the task's background step returns one of these and
     * onPostExecute branches on it.
     */
    public enum LaunchTarget
    {
        LAUNCH_DTV_APP, LAUNCH_PLAY_STORE
    };

    /**
     * Shown by the task in onPreExecute and set back to null after each dismissal, so later
     * callbacks skip a dialog already closed.
     */
    ProgressDialog progressDialog;

    public SunsetScreen()
    {
    }

    /**
     * Gives outside listener classes access to the logger this screen inherits.
     */
    public static Logger getLogger(SunsetScreen screen)
    {
        return screen.logger;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.sunset);

        DisplayMetrics  dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
            
        // Tablet-sized displays target one package and every other display targets the second.
        if(QewUIUtility.isTablet(dm)){
            targetPackage = "com.directv.navigator";
        }else{
            targetPackage = "com.directv.dvrscheduler";
        }
        ImageButton launchDTVApp = (ImageButton) findViewById(R.id.sunset_launch);
        ImageButton dismissApp = (ImageButton) findViewById(R.id.sunset_dismiss);
        
        // The listeners receive this screen so they can act on it.
        dismissApp.setOnClickListener(new SunsetDismissListener(this));
        launchDTVApp.setOnClickListener(new SunsetRetryClickListener(this));
    }

    @Override
    public void onBackPressed()
    {
        // Back is routed to the engine as a pop request instead of the default finish.
        qewEngine.requestPop(false, 9);
    }
    
    /**
     * Starts from LAUNCH_PLAY_STORE and switches to LAUNCH_DTV_APP only when the package is
     * installed, has a non-empty versionName, and that name matches the scraped store version
     * after trimming and ignoring case. For example, installed "2.1.0" against scraped " 2.1.0 "
     * launches the app, while "2.1.0" against "2.2.0" opens the store. The method does network
     * I/O, so it runs from the task's background step.
     */
    private LaunchTarget determineLaunchTarget(){
        LaunchTarget launchTarget = LaunchTarget.LAUNCH_PLAY_STORE;
        String dtvappversion = "";
        String dtvappversionPlayStore="";
        boolean dtvappprimaryrequirementfullfilled = false;
        // If getPackageInfo still fails after this check, the version stays empty and the store is
        // chosen.
        if (isPackageInstalled(targetPackage, SunsetScreen.this))
        {
            PackageInfo dtvappinfo;
            try {
                dtvappinfo = getPackageManager().getPackageInfo(
                        targetPackage, 0);
                dtvappversion = dtvappinfo.versionName;
            } catch (NameNotFoundException e) {
                logger.debug(logTag+" checkoutDTVApp got an exception "+ e.getMessage());
            }
            
        }
        // The network fetch only happens when an installed version was found.
        if (!TextUtils.isEmpty(dtvappversion))
        {
           dtvappversionPlayStore = isQueued(targetPackage);
            logger.info(logTag+" dtvappversion = " + dtvappversionPlayStore);
            dtvappprimaryrequirementfullfilled =    !TextUtils.isEmpty(dtvappversion)
                                                       && !TextUtils.isEmpty(dtvappversionPlayStore)
                                                       &&    (dtvappversion.trim()).equalsIgnoreCase(dtvappversionPlayStore.trim());
            if (dtvappprimaryrequirementfullfilled){
                launchTarget = LaunchTarget.LAUNCH_DTV_APP;
            }
        }            
        return launchTarget;
    }
    
    /**
     * Returns the text between the first '>' and the first '<' that follow the configured start
     * tag on the fetched page. For example, text from the tag onward reading TAG">3.4.1</div>
     * yields "3.4.1". Any failure, such as an empty page or a missing tag, is caught and leaves
     * "", which makes the caller pick the store.
     */
    private String isQueued(String targetPackage)
    {
        String version = "";

        String url =   QewSettings.getPlayStoreUrlPrefix() + targetPackage;
        
        // get software version start tag
        String startTag = QewSettings.getSoftwareVersionTag();

        String data;
        data = fetchUrlContent(url);

        try {
            int starti = data.indexOf(startTag);
            data = data.substring(starti);
            int starti1 = data.indexOf(">");
            int starti2 = data.indexOf("<");
            version = data.substring(starti1 + 1, starti2);
        } catch (Exception e) {
            logger.error("[SunsetScreen] readAndSaveNetworkData:  caught exception", e);
        }
        return version;
    }
    
    
    /**
     * Sends a GET request and joins the response lines with '\n'. Any failure is logged, and
     * whatever was read up to that point is returned, possibly an empty string, never null.
     */
    private String fetchUrlContent(String url)
    {
        BufferedReader inputBuffer = null;
        StringBuilder responseData = new StringBuilder();

        try
        {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet();
            getRequest.setURI(new URI(url));
            HttpResponse response = httpClient.execute(getRequest);

            InputStream content = response.getEntity().getContent();
            inputBuffer = new BufferedReader(new InputStreamReader(content));
            String line = inputBuffer.readLine();
            while (line != null)
            {
                responseData.append(line).append("\n");
                line = inputBuffer.readLine();
            }
        } catch (Exception e)
        {
            logger.debug(logTag+" getRequest got an exception " + e.getMessage());
        } finally
        {
            // The reader is closed in finally so the stream is released on both success and
            // failure.
            if (inputBuffer != null)
            {
                try
                {
                    inputBuffer.close();
                } catch (IOException e)
                {
                    logger.debug(logTag+" getRequest got an IOException " + e.getMessage());
                }
            }

        }
        return responseData.toString();
    }
    
    /**
     * The decision is made in the background step and acted on in the UI-thread callbacks.
     */
    public final class DtvAppCheckOutTask extends LoggingAsyncTask
    {
        private String dtvPackage;
        /** The screen this task runs for. */
        public final SunsetScreen sunsetScreen = SunsetScreen.this;
        /**
         * Only the app branch launches this package; the store URLs use targetPackage.
         */
        public DtvAppCheckOutTask(String packageToLaunch)
        {
            dtvPackage = packageToLaunch;
        }

        @Override
        protected final Object doInBackgroundLocal(Object[] arg0)
        {
            // Any exception from the check falls back to opening the store.
            try
            {
                return determineLaunchTarget();
            } catch (Exception e)
            {
                return LaunchTarget.LAUNCH_PLAY_STORE;
            }
        }

        @Override
        protected final void onPreExecute()
        {
            // The dialog is cancelable and gets a cancel listener that receives this task;
            // touching outside it does not cancel it.
            progressDialog = ProgressDialog.show(SunsetScreen.this, "", "We are processing.\nPlease wait\u2026", true, true, new SunsetLaunchCancelListener(this));
            progressDialog.setCanceledOnTouchOutside(false);           
        }

        @Override
        protected final void onPostExecute(Object launchTarget)
        {
            // Identity comparison works because enum constants are single instances.
            if (LaunchTarget.LAUNCH_DTV_APP == launchTarget){
                if (progressDialog != null)
                    progressDialog.dismiss();
                
                progressDialog = null;
                Intent i =
                        getPackageManager().getLaunchIntentForPackage(
                                dtvPackage);
                // After starting the app, the screen finishes and also asks the engine for a pop
                // through onBackPressed.
                SunsetScreen.this.startActivity(i);
                SunsetScreen.this.finish();
                SunsetScreen.this.onBackPressed();
            
            } else if (LaunchTarget.LAUNCH_PLAY_STORE == launchTarget){
                if (progressDialog != null)
                    progressDialog.dismiss();
                
                progressDialog = null;
                try
                {
                    // The market URL is tried first; if no activity handles it, the web store URL
                    // prefix is used instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(QewSettings.getMarketUrlPrefix()+targetPackage)));
                } catch (ActivityNotFoundException anf)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(QewSettings.getPlayStoreUrlPrefix() + targetPackage)));
                }
            }
            
        }     
       
        @Override
        protected final void onCancelled()
        {
            // Failures while closing the dialog on cancellation are logged through the platform
            // Log and not rethrown.
            try
            {
                logger.error("[SunsetScreen] DTVAppCheckOutTask:  cancelled");

                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e)
            {
                Log.e(logTag, "DTVAppCheckOutTask.onCancelled:  caught exception", e);
            }
        }
    };

    /**
     * Returns true when the package manager can resolve the package, and false on
     * NameNotFoundException.
     */
    private static boolean isPackageInstalled(String packagename, SunsetScreen context)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException e)
        {
            return false;
        }
    }

}
