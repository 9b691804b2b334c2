/*
 * Runs a network diagnostic screen. onCreate binds six status rows and, if the network manager
 * reports ready, starts PingServersTask in the background. The task checks five server URLs read
 * from the injected ContentItem and then a dongle connection, publishing one PingResult per step,
 * which onProgressUpdate turns into a pass or fail icon and a numbered text. Each URL check goes
 * through checkUrl, which falls back to probeHttpHead or a raw socket test (isQueued) when a
 * normal request cannot be made. Static accessors expose private views and state to helper
 * classes, and refresh restarts the screen to repeat the checks.
 */
package com.syvovex.qew.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import javax.inject.Inject;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.CustomDialog;
import unnamed.ContentItem;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.NetworkManager;
import unnamed.NetworkProgressRunnable;
import unnamed.NetworkUtility;
import unnamed.NetworkVerifyListener;
import unnamed.StationConfigManager;

/**
 * This class handles the verification of network connections and displays the results to the user.
 */
public class NetworkAssistantScreen extends QewActivity {
	
	// display elements
	private NetworkAssistantScreen					screen;
	private ProgressBar                             progressBarTop;
	private ProgressBar                             progressBarMid;
	private ProgressBar                             progressBarBottom;
	/**
	 * Both arrays are indexed 0 to 5 in step with PingResult.index. onCreate fills each with six
	 * entries, so an index outside that range would throw in onProgressUpdate.
	 */
	private ImageView[]                            	statusIcons;
	private TextView[]                             	statusTexts;
	private ImageView                              	networkIcon;
	private ImageView                              	mainIcon;
	private ImageView                              	dongleIcon;

	
	@Inject private ContentItem			activation;
	@Inject private NetworkManager				networkManager;
	@Inject private StationConfigManager			deviceManager;
	
	/**
	 * Created during field initialisation with a reference to this activity, so it exists before
	 * onCreate has run.
	 */
	private NetworkVerifyListener resultHandler = new NetworkVerifyListener(this);
	
	// set from the PGWS check once the pings are done
	private boolean								allPassed = false;
	private boolean								refreshing = false;
	
	//--------------------------------------------------------------------------
	
	private static boolean pgwsReachable = false;
	
	/**
	 * These static accessors give helper classes read access to private views and the logger.
	 * getBottomProgressBar and getMidProgressBar just forward to the accessors above them, and the
	 * three logger getters all return the same object.
	 */
	public static ProgressBar getProgressBarBottom(NetworkAssistantScreen screen)
	{
		return screen.progressBarBottom;
	}
	
	/**
	 * Resets the refreshing flag and returns false every time, whatever the flag held before.
	 */
	public static boolean clearRefreshing(NetworkAssistantScreen screen)
	{
		screen.refreshing = false;
		return false;
	}
	
	public static ImageView getDongleIcon(NetworkAssistantScreen screen)
	{
		return screen.dongleIcon;
	}
	
	public static ProgressBar getProgressBarMid(NetworkAssistantScreen screen)
	{
		return screen.progressBarMid;
	}
	
	public static Logger getLogger(NetworkAssistantScreen screen)
	{
		return screen.logger;
	}
	
	public static Logger getTaskLogger(NetworkAssistantScreen screen)
	{
		return screen.logger;
	}
	
	public static ProgressBar getBottomProgressBar(NetworkAssistantScreen screen)
	{
		return getProgressBarBottom(screen);
	}
	
	public static ProgressBar getMidProgressBar(NetworkAssistantScreen screen)
	{
		return getProgressBarMid(screen);
	}
	
	public static Logger getLoggerRef(NetworkAssistantScreen screen)
	{
		return screen.logger;
	}
	
	//--------------------------------------------------------------------------
	
	public final class PingResult
	{
		/**
		 * Status row to update, 0 to 5, matching the order in which pingServers runs its checks.
		 */
		public int			index;
		public boolean		passed;
		
		public PingResult(int index, boolean passed)
		{
			this.index = index;
			this.passed = passed;
		}
		
	}
	
	//--------------------------------------------------------------------------
	
	public final class PingServersTask extends LoggingAsyncTask
	{
		private NetworkAssistantScreen 		screen;
		
		public PingServersTask()
		{
			// Captures the enclosing activity so the background code can reach its views and
			// injected managers.
			screen = NetworkAssistantScreen.this;
		}
	
		@Override
		protected final Object doInBackgroundLocal(Object... params) 
		{
			// Runs on the background thread. It returns null because results reach the UI only
			// through publishProgress.
			pingServers();
    	
			return null;
		}
		
		private static final byte	tableBytes[] = {127, 46, -47, 121,  9, -16,  4, 0, -18, -13, -4,17,-13}; 
		
		private void pingServers() {
			// Step 0 of NetworkProgressRunnable is posted to the UI thread before any check, and
			// step 1 after all of them, so the pair brackets the run.
			this.screen.runOnUiThread(new NetworkProgressRunnable(this.screen, 0));
			// The five URLs come from different getters of the injected ContentItem. The order in
			// which they are checked below decides which status row each result lands on.
			String dtvAuthServerUrl = this.screen.activation.getPath();
        	String networkServerUrl = this.screen.activation.getDescription();
        	String mutualServerUrl = this.screen.activation.getUrl();
        	String ndsServerUrl = this.screen.activation.getName();
        	String pgwsServerUrl = this.screen.activation.getTitle();
			// When the service is not ready, no network call is made and every row is marked
			// failed instead.
			if(NetworkUtility.isServiceReady() == true)
        	{	
        		boolean dtvServerPassed = false;
        		// Each check has its own try block, so an exception leaves only that row false and
        		// the later checks still run.
        		try {
        			dtvServerPassed = this.screen.checkUrl(dtvAuthServerUrl, "dtvAuthorizationServer");
        		}
        		catch(Exception e) {
        			LogUtil.logException("NetworkAssistantScreen", "-----------------------dtvAuthServer Failed", e);
        		}
            	publishProgress(this.screen.new PingResult(0, dtvServerPassed));
            	
            	boolean networkServerPassed = false;
        		try {
        			networkServerPassed = this.screen.checkUrl(networkServerUrl, "networkServer");
        		}
        		catch(Exception e) {
        			LogUtil.logException("NetworkAssistantScreen", "-----------------------NetworkServer Failed", e);
        		}
            	publishProgress(this.screen.new PingResult(1, networkServerPassed));
            	
            	boolean mutualServerPassed = false;
        		try {
        			mutualServerPassed = this.screen.checkUrl(mutualServerUrl, "mutualServer");
        		}
        		catch(Exception e) {
        			LogUtil.logException("NetworkAssistantScreen", "-----------------------MutualServer Failed", e);
        		}
            	publishProgress(this.screen.new PingResult(2, mutualServerPassed));
            	
            	boolean ndsServerPassed = false;
        		try {
            		ndsServerPassed = this.screen.checkUrl(ndsServerUrl, "ndsServer");
        		}
        		catch(Exception e) {
        			LogUtil.logException("NetworkAssistantScreen", "-----------------------NDS Server Failed", e);
        		}
            	publishProgress(this.screen.new PingResult(3, ndsServerPassed));
            	
            	boolean pgwsServerPassed = false;
            	try {
            		// the server name is built from tableBytes
            		byte seed = tableBytes[7];
            		int offset = 80 + seed * 3;
            		int p = 3 - seed * 2;
            		int length = 10 + seed * 2;
            		byte[] decoded = new byte[length];
            		for (int i = 0; i < length; i++) {
            			decoded[i] = (byte) offset;
            			p++;
            			if (i < length - 1) {
            				offset -= tableBytes[p];
            			}
            		}
            		// The second argument only labels log lines inside checkUrl and probeHttpHead.
            		// The result is also stored in the static pgwsReachable, which outlives this
            		// task and this activity instance.
            		pgwsReachable = this.screen.checkUrl(pgwsServerUrl, new String(decoded, 0).intern());
            		pgwsServerPassed = pgwsReachable;
            	}
            	catch(Exception e) {
            		LogUtil.logException("NetworkAssistantScreen", "-----------------------PGWSServer Failed", e);
            	}
            	publishProgress(this.screen.new PingResult(4, pgwsServerPassed));
            	
            	boolean dongleSuccess = false;
            	try { 
            		// Row 5 reports the dongle connection for the current station configuration
            		// rather than a URL check.
            		dongleSuccess = this.screen.networkManager.connectDongle(this.screen.deviceManager.getCurrentConfig());
            	} catch (Exception e) { 
            		e.printStackTrace();
            		LogUtil.error("NetworkAssistantScreen", "-----------------------Dongle Connection Failed");
            	}
            	publishProgress(this.screen.new PingResult(5, dongleSuccess));
            	
            	// allPassed follows the PGWS result alone; the other five results do not affect
            	// it.
            	if(pgwsReachable == true) {
            		allPassed = true;
            	}
            	else {
            		allPassed = false;
            	}
        	}
        	else
        	{
        		// Publishes a failure for each built status row. The null guard skips this if the
        		// icon array was never created.
        		if (this.screen.statusIcons != null) {
        			for (int i = 0; i < this.screen.statusIcons.length; i++) {
        		    	publishProgress(this.screen.new PingResult(i, false));
        		    }
        		}
        	}

			this.screen.logger.error("[NetworkAssistantScreen] done doPingServers()");

			this.screen.runOnUiThread(new NetworkProgressRunnable(this.screen, 1));
		}
		
		@Override
		protected final void onPreExecute()
		{
			this.screen.logger.error("[NetworkAssistantScreen] ----------------------------onPreExecute");
		}
		
		
		@Override
		protected final void onProgressUpdate(Object... values) 
		{
			// Copies the varargs into a typed array. A value that is not a PingResult would make
			// copyOf throw ArrayStoreException.
			PingResult results[] = java.util.Arrays.copyOf(values, values.length, PingResult[].class);
			for(int i = 0 ; i < results.length ; i++)
			{
				int index = results[i].index;
				boolean isPassed = results[i].passed;
				if (isPassed) {
					this.screen.statusIcons[index].setImageResource(R.drawable.status_pass);
				} else {
					this.screen.statusIcons[index].setImageResource(R.drawable.status_fail);
				}
				
	            // Rows are numbered from 1 in the text, so index 2 with a pass shows as "3.
	            // Passed".
	            this.screen.statusTexts[index].setText(String.valueOf(index+1)
	            		+ ". " + (isPassed ? "Passed" : "Failed"));
			}
		    this.screen.logger.error("[NetworkAssistantScreen] ----------------------------onProgressUpdate");

		}
		
		/**
		 * Nothing happens here, because the end of the run is signalled by the step 1 runnable
		 * posted from pingServers.
		 */
		@Override
		protected final void onPostExecute(Object result) 
		{
		}
	}
		
	//--------------------------------------------------------------------------
	
	/**
	 * Performs the HTTP HEAD request to verify the url's.
	 * @param url - the URL to verify.
	 * @return boolean which signifies if the URL is reachable.
	 */
	private boolean probeHttpHead(String url, String serverName)
	{
		try
		{
			URLConnection connection = new URL(url).openConnection();
			if (connection instanceof HttpURLConnection)
			{
			    HttpURLConnection urlConnection = (HttpURLConnection) connection;
			    urlConnection.setAllowUserInteraction(false);
			    urlConnection.setInstanceFollowRedirects(true);
			    urlConnection.setRequestMethod("HEAD");
		        // Only the connect timeout is set, at 2 seconds. Reading the response code has no
		        // explicit limit here.
		        urlConnection.setConnectTimeout(2000);
			    urlConnection.connect();
	        	// A 401, 403 or 405 still shows that the host answered, so these codes count as
	        	// reachable alongside 200.
	        	int result = urlConnection.getResponseCode();	       
	        	logger.error("[NetworkAssistantScreen] ----------------------------" + url + "----" + result + "---" + serverName);
			    // success: 200, or the server answered with 403, 401 or 405
	        	return ((result == HttpURLConnection.HTTP_OK) || (result == HttpURLConnection.HTTP_FORBIDDEN) || (result == HttpURLConnection.HTTP_UNAUTHORIZED) || (result == HttpURLConnection.HTTP_BAD_METHOD));
			}
			else
			{
				// A non-HTTP URL lands in the catch below and is tested with a socket instead.
				throw new IOException("URL is not an Http URL");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any failure, including a malformed URL or a timeout, falls back to a plain TCP
			// connect to the same host and port.
			return NetworkAssistantScreen.isQueued(url);
		}
	}

	private static boolean isQueued(String serverUrl) 
	{
		try
		{
			URI uri = new URI(serverUrl);
			Socket socket = new Socket();
			InetSocketAddress socketAddr = new InetSocketAddress(uri.getHost(),uri.getPort());
			// Waits up to 30 seconds. Success means only that something accepted a TCP connection
			// on that port.
			socket.connect(socketAddr, 30000);	
			socket.close();
			return true; //Server path active & reachable
		}
		catch(Exception e)
		{
			LogUtil.logException("NetworkAssistantScreen", "testSocketConnection:  caught exception", e);
			return false;
		}
	}
	
	private boolean checkUrl(String urlPath, String serverName) { 
		boolean checkResult = false;
		// A new client is created per call. Its connection manager is shut down in finally,
		// including on the early return from the HEAD branch.
		HttpClient client = new DefaultHttpClient();
		HttpUriRequest request = null;
		try 
		{
			// The cast throws ClassCastException for a non-HTTP URL, which reaches the catch and
			// the socket fallback.
			HttpURLConnection connection = (HttpURLConnection)new URL(urlPath).openConnection();
			// The connection is never connected here. It is only asked which request method it
			// reports, and that answer picks HttpPost, HttpGet or the HEAD probe.
			String httpMethod =  connection.getRequestMethod();
			
			if(httpMethod.equals("POST")) 
			{
				request = new HttpPost(urlPath);
			}
			else if(httpMethod.equals("GET"))
			{
				request = new HttpGet(urlPath);
			}
			else 
			{
				checkResult = probeHttpHead(urlPath, serverName);
				return checkResult;
			}
			
			// Any response, whatever its status code, counts as a pass. Only an exception from
			// execute leads to the socket test.
			client.execute(request);
			connection.disconnect();
			checkResult = true;
		} 
		catch(Exception e) 
		{
			logger.error("[NetworkAssistantScreen] ------------" + serverName + "--------------", new Object[]{e});
			checkResult = NetworkAssistantScreen.isQueued(urlPath);
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return checkResult;
	}

	//--------------------------------------------------------------------------
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_assistant_screen);
        
        this.screen = this;
        
        // set-up display
        this.progressBarTop = (ProgressBar) findViewById(R.id.networkassist_progressBar_top);
        this.progressBarMid = (ProgressBar) findViewById(R.id.networkassist_progressBar_mid);
        this.progressBarBottom = (ProgressBar) findViewById(R.id.networkassist_progressBar_bottom);
        
        // Six rows: five server checks plus the dongle, matching PingResult indices 0 to 5.
        this.statusIcons = new ImageView[6];
        this.statusTexts = new TextView[6];
        this.statusIcons[0] = (ImageView) findViewById(R.id.networkassist_status_icon_1);
        this.statusTexts[0] = (TextView) findViewById(R.id.networkassist_status_text_1);
        this.statusIcons[1] = (ImageView) findViewById(R.id.networkassist_status_icon_2);
        this.statusTexts[1] = (TextView) findViewById(R.id.networkassist_status_text_2);
        this.statusIcons[2] = (ImageView) findViewById(R.id.networkassist_status_icon_3);
        this.statusTexts[2] = (TextView) findViewById(R.id.networkassist_status_text_3);
        this.statusIcons[3] = (ImageView) findViewById(R.id.networkassist_status_icon_4);
        this.statusTexts[3] = (TextView) findViewById(R.id.networkassist_status_text_4);
        this.statusIcons[4] = (ImageView) findViewById(R.id.networkassist_status_icon_5);
        this.statusTexts[4] = (TextView) findViewById(R.id.networkassist_status_text_5);
        this.statusIcons[5] = (ImageView) findViewById(R.id.networkassist_status_icon_6);
        this.statusTexts[5] = (TextView) findViewById(R.id.networkassist_status_text_6);
        
        this.networkIcon = (ImageView) findViewById(R.id.networkassist_network_icon);
        this.mainIcon = (ImageView) findViewById(R.id.networkassist_main_icon);
        this.dongleIcon = (ImageView) findViewById(R.id.networkassist_dongle_icon);

        // The ping task starts only when the network manager is ready. Otherwise every row reads
        // Failed and a dialog says a network connection is required.
        if (this.networkManager.isReady() == true)
        {
        	                
            new PingServersTask().executeTask();
        }  
        else
        {
            for (int i = 0; i < this.statusTexts.length; i++)
            {
                ((TextView) this.statusTexts[i]).setText("Failed");
            }
            	 	
        	new CustomDialog().showTwoButtonActivityDialog(this.screen, "No Internet Connection", "", "You must be connected to a network to perform this request.", null, null, "OK");
        }
    }

    @Override
	public void onResume() {
		super.onResume();
	}
    
    
    /** Launch fresh copy of screen.
     * 
     * @param view
     */
    public void refresh(View view) {
    	// Starting a new instance and finishing this one reruns onCreate, and with it the full set
    	// of checks on fresh views.
    	Intent networkAssistant = new Intent(this, NetworkAssistantScreen.class);
		startActivity(networkAssistant);

		this.finish();
    }
}
