/*
 * Shows app, account and station details on a system-info screen and limits an error-report button
 * with a timed cooldown. onCreate binds the views, turns on lock-down for the S5 release channel
 * and loads the last stored station values into fields. Each onResume starts a DongleCheckTask,
 * which first fills the views from those fields. If the station answers a ping, the task then
 * parses its info XML into the same fields and refreshes the views and the storage bar.
 * ActivationTask handles the outcome of a report and can start a five-minute cooldown; expiryTime
 * is shared by scheduleExpiry, isActionAllowed and the handler's delayed message.
 */
package com.syvovex.qew.ui.screens;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.utility.QewUIUtility;
import com.syvovex.qew.ui.widget.OrangeProgressBar;

import java.io.StringReader;
import java.util.Date;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import unnamed.PreferencesManager;
import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.CustomDialog;
import unnamed.ErrorReportClickListener;
import unnamed.LoggingAsyncTask;
import unnamed.NamedItem;
import unnamed.NetworkAccessMode;
import unnamed.NetworkManager;
import unnamed.NetworkUtility;
import unnamed.PlaybackState2;
import unnamed.ReleaseChannel;
import unnamed.RestoreDefaultsClickListener;
import unnamed.Session;
import unnamed.ShowMessageToastListener;
import unnamed.StationConfigManager;
import unnamed.StationDevice;
import unnamed.SystemInfoHandler;

/**
 * Implementation of Activity SystemInfoScreenCustom
 * 
 */
public class SystemInfoScreenCustom extends QewActivity
{
    // time until which error reporting stays disabled, 0 if not set
    private long expiryTime = 0;
    /**
     * Lock-down flag, set in onCreate only when the release channel is S5. Every place in this
     * class that enables the error-report button checks !restricted first, so in lock-down the
     * button stays off.
     */
    private boolean restricted;
    @Inject
    Session client;
    @Inject
    PlaybackState2 contingencyPlan;
    @Inject
    StationConfigManager deviceManager;
    @Inject
    NetworkManager networkManager;
    @Inject
    ContentItem activation;

    TextView versionView;
    TextView tokenView;
    TextView addressView;
    TextView deviceInfoView;
    TextView userIdView;
    /**
     * Kept as a field so onPostExecute can ellipsize the same string that onPreExecute displayed;
     * onPreExecute turns null into "".
     */
    String userId;

    /**
     * The station fields are seeded in onCreate from stored config, overwritten by the background
     * parse when the station is reachable, and read by both UI callbacks of DongleCheckTask.
     */
    private String stationId;
    private TextView stationIdView;
    private String networkAddress;
    private TextView firmwareView;
    private String firmwareVersion;
    private TextView stationNameView;
    private String serialNumber;
    private Button restoreButton;
    private Button errorReportButton;
    private TextView storageText;
    private OrangeProgressBar storageBar;
    private ProgressBar progressBar;
    /**
     * -1 means unknown. onPostExecute draws the storage bar only when free is at least 0 and total
     * is above 0.
     */
    private int freeSpaceMb = -1;
    private int totalSpaceMb = -1;
    private TextView networkAddressView;


    // Message handler for SystemInfoScreenCustom
    private SystemInfoHandler handler;


    /**
     * Checks the session in the background, then replaces the caller's wait dialog with a result
     * dialog; a true result also starts the cooldown.
     */
    public final class ActivationTask extends LoggingAsyncTask
    {

        private final StationDevice device;
        private final CustomDialog waitDialog;

        @Override
        protected final Object doInBackgroundLocal(Object[] params)
        {
            // The Boolean from client.isExpired() is the value onPostExecute casts and branches
            // on.
            return client.isExpired();
        }

        @Override
        protected final void onPostExecute(Object result)
        {
            boolean logged = (Boolean) result;

            // The wait dialog may never have been shown or may already be closed, so it is
            // dismissed only while it is showing.
            if (waitDialog.dialog != null && waitDialog.dialog.isShowing())
            {
                waitDialog.dialog.dismiss();
            }

            if (logged)
            {
                // Disabling the button here, before isActionAllowed is next asked, makes the
                // cooldown take effect at once.
                getErrorReportButton(SystemInfoScreenCustom.this).setEnabled(false);

                // 300000 ms is five minutes, so a result at time T makes isActionAllowed return
                // false until T + 300000.
                expiryTime = new Date().getTime() + 300000;
                SystemInfoScreenCustom.this.scheduleExpiry();

                // Persisting the deadline lets a later onCreate restore it through
                // getSubmitLogTimeout, so the cooldown outlives this screen.
                PreferencesManager.setSubmitLogTimeout(expiryTime);
                // The report went out: the wait dialog is replaced by the result, which its OK closes.
                new CustomDialog().showProgressDialog(SystemInfoScreenCustom.this, R.string.error_report_sent,
                        R.string.ok, false, true);

            } else if (restricted)
            {
                // When no report went out, lock-down gets its own message and every other case
                // gets the generic one.
                new CustomDialog().showProgressDialog(SystemInfoScreenCustom.this, R.string.lock_down_system_info,
                        R.string.ok, false, true);
            } else
            {
                new CustomDialog().showProgressDialog(SystemInfoScreenCustom.this, R.string.custom_system_info,
                        R.string.ok, false, true);
            }
        }

        /**
         * The dialog passed in is the one onPostExecute dismisses.
         */
        public ActivationTask(CustomDialog dialog, StationDevice stationDevice)
        {
            waitDialog = dialog;
            device = stationDevice;
        }
    }

    /**
     * Turns a possibly missing XPath result into text, returning "" for a null node or when
     * getTextContent throws, so callers can test length() without null checks.
     */
    private String getNodeText(Node node)
    {

        if (node == null)
        {
            return "";
        }

        String ret;
        try
        {
            ret = node.getTextContent();
        } catch (Exception ex)
        {
            ret = "";
            logger.error("SystemInfoScreenCustomgetTextContext:  caught exception for Node "
                    + node.getNodeName() + ex.getMessage());
        }
        return ret;
    }

    /**
     * Runs on resume: onPreExecute shows cached values, the background step pings the station and
     * refreshes the fields, and onPostExecute redraws from them and sets the error-report button.
     */
    public final class DongleCheckTask extends LoggingAsyncTask
    {

        /**
         * Written during the background step and read in onPostExecute to choose the button state
         * and which views to refresh.
         */
        private boolean serviceReady = false;
        private boolean dongleReachable = false;

        @Override
        protected final Object doInBackgroundLocal(Object[] params)
        {
            // The station is pinged only when the service is ready or a network connection exists;
            // otherwise it counts as unreachable without a ping.
            serviceReady = NetworkUtility.isServiceReady();
            // check dongle connection and update station info if
            // dongle is reachable
            if (serviceReady || networkManager.hasConnection())
            {
                dongleReachable = networkManager.pingDongle(getDeviceManager(SystemInfoScreenCustom.this)
                        .getCurrentConfig());
            } else
            {
                dongleReachable = false;
            }

            if (dongleReachable)
            {
                SystemInfoScreenCustom.this.logger.info("[SystemInfoScreenCustom] dongle is reachable");

                try
                {
                    // A failure here is logged and swallowed, so the task still returns and
                    // onPostExecute runs; any fields not reached keep their earlier values.
                    readAndSaveNetworkData();
                } catch (Exception ex)
                {
                    SystemInfoScreenCustom.this.logger.error("SystemInfoScreenCustomreadAndSaveNetworkData:  caught exception"
                            + ex.getMessage());
                }
            }

            return null;
        }


        /**
         * Parses the station-info XML and copies firmware, MAC-derived station ID, serial and
         * storage sizes into the outer fields, then hands some of them to deviceManager and
         * networkManager.
         */
        private void readAndSaveNetworkData() throws Exception
        {
            final String STATION_FIRMWARE_XPATH = "/QewStation/GetStationInfo/FirmwareVersion";
            final String STATION_SERIAL_NUMBER_XPATH = "/QewStation/GetStationInfo/SerialNumber";
            final String STATION_MAC_ADDRESS = "/QewStation/GetStationInfo/MacAddress";
            final String STATION_FREE_SPACE_MB = "/QewStation/GetStationInfo/FreeSpaceMB";
            final String STATION_TOTAL_SPACE_MB = "/QewStation/GetStationInfo/TotalSpaceMB";

            Document doc = null;

            // The XML text comes from deviceManager.getServerUrl() and is parsed from a string,
            // not fetched here.
            String serverListResponse = deviceManager.getServerUrl();

            try
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = factory.newDocumentBuilder();

                doc = db.parse(new InputSource(new StringReader(serverListResponse)));

            } catch (Exception e)
            {
                SystemInfoScreenCustom.this.logger.error(
                        "SystemInfoScreenCustom readAndSaveNetworkData:  caught exception reading station info"
                                + e.getMessage());
                // An unparsable document returns early, leaving every station field unchanged.
                return;
            }

            XPath xpath = XPathFactory.newInstance().newXPath();

            Node firmwareVersion = (Node) xpath.evaluate(STATION_FIRMWARE_XPATH, doc, XPathConstants.NODE);

            // The station ID shown on screen is the MacAddress element, or "" when the element is
            // missing.
            stationId = getNodeText((Node) xpath.evaluate(STATION_MAC_ADDRESS, doc, XPathConstants.NODE));

            Node serialNumber = (Node) xpath.evaluate(STATION_SERIAL_NUMBER_XPATH, doc, XPathConstants.NODE);

            SystemInfoScreenCustom.this.firmwareVersion = getNodeText(firmwareVersion);
            // The address comes from networkManager, not from the XML.
            networkAddress = networkManager.getNetworkAddress();
            SystemInfoScreenCustom.this.serialNumber = getNodeText(serialNumber);

            Node freeSpaceMb = (Node) xpath.evaluate(STATION_FREE_SPACE_MB, doc, XPathConstants.NODE);
            Node totalSpaceMb = (Node) xpath.evaluate(STATION_TOTAL_SPACE_MB, doc, XPathConstants.NODE);

            String freeSpace = getNodeText(freeSpaceMb);
            String totalSpace = getNodeText(totalSpaceMb);

            // Reset before parsing, so a missing or bad element shows as unknown instead of a
            // stale value; for example, FreeSpaceMB "abc" ends as -1 and is logged.
            SystemInfoScreenCustom.this.freeSpaceMb = -1;
            SystemInfoScreenCustom.this.totalSpaceMb = -1;

            try
            {
                // An empty string from getNodeText skips parsing and leaves -1.
                if (freeSpace.length() > 0)
                {
                    SystemInfoScreenCustom.this.freeSpaceMb = Integer.parseInt(freeSpace);
                }


            } catch (NumberFormatException e)
            {
                SystemInfoScreenCustom.this.freeSpaceMb = -1;
                SystemInfoScreenCustom.this.logger.error("SystemInfoScreenCustom Could not parse FreeSpaceMB from dongle" + e.getMessage());
            }

            try
            {
                if (totalSpace.length() > 0)
                {
                    SystemInfoScreenCustom.this.totalSpaceMb = Integer.parseInt(totalSpace);
                }

            } catch (NumberFormatException e)
            {
                SystemInfoScreenCustom.this.totalSpaceMb = -1;
                SystemInfoScreenCustom.this.logger.error("SystemInfoScreenCustom Could not parse TotalSpaceMB from dongle" + e.getMessage());
            }

            // These calls use the values just parsed, so they run after every field above is set.
            deviceManager.removeStation(SystemInfoScreenCustom.this.firmwareVersion);
            deviceManager.selectStation(SystemInfoScreenCustom.this.serialNumber);

            networkManager.checkStatus(networkAddress);
        }

        /**
         * Fills every view before the background step starts, so the screen shows cached or "--"
         * values while the station is checked.
         */
        @Override
        protected final void onPreExecute()
        {
            try
            {
                String version;
                try
                {
                    // Builds the version label from the package version name; for example "2.0"
                    // becomes "2.0-<config>" when debug is on, and gets "-DEBUGGABLE" appended
                    // when the app carries the debuggable flag.
                    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = info.versionName;
                    if (ContentItem.isDebugEnabled())
                    {
                        version = version + "-" + activation.getConfig();
                    }

                    int flags = getApplicationInfo().flags;
                    int debuggable = flags & ApplicationInfo.FLAG_DEBUGGABLE;
                    if (debuggable != 0)
                    {
                        version += "-DEBUGGABLE";
                    }
                } catch (PackageManager.NameNotFoundException e)
                {
                    // "--" is the placeholder this screen uses for any unknown value.
                    version = "--";
                    SystemInfoScreenCustom.this.logger.error(
                            "SystemInfoScreenCustompopulateCommonSystemInfo:  caught exception reading version name from Android package"
                                    + e.getMessage());
                }

                versionView.setText(version);

                String token = client.getToken();
                if (token != null)
                {
                    tokenView.setText(token);
                } else
                {
                    tokenView.setText("--");
                }

                // Null becomes "", so userId.length() in onPostExecute has a string to measure.
                userId = client.getUserId();

                if (userId == null)
                {
                    userId = "";
                }

                if (userId != null)
                {
                    userIdView.setText(userId);
                } else
                {
                    userIdView.setText("--");
                }

                NamedItem config = deviceManager.getCurrentConfig();

                // With the playback state ready and remote Wi-Fi or UMTS access, the address view
                // shows the config path; otherwise it shows qewEngine.getVersion().
                if (contingencyPlan.isReady()
                        && (networkManager.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS || networkManager
                                .getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS))
                {
                    String path = config.getPath();
                    if (path != null)
                    {
                        addressView.setText(path);
                    } else
                    {
                        addressView.setText("--");
                    }
                } else
                {
                    String clientWsAddress = qewEngine.getVersion();
                    if (clientWsAddress != null)
                    {
                        addressView.setText(clientWsAddress);
                    } else
                    {
                        addressView.setText("--");
                    }

                }

                String deviceInfo = config.getThumbnail() + ", " + config.getAuthor();
                if (deviceInfo != null)
                {
                    deviceInfoView.setText(deviceInfo);
                } else
                {
                    deviceInfoView.setText("--");
                }

            } catch (Exception e)
            {
                // Any exception in the block above stops the remaining common fields, but the
                // station views below are still filled.
                SystemInfoScreenCustom.this.logger.error("SystemInfoScreenCustompopulateCommonSystemInfo:  caught exception", e);
            }

            // update the station ID
            if (stationId != null)
            {
                stationIdView.setText(stationId);
            } else
            {
                stationIdView.setText("--");
            }

            // update the networkAddress on the TextView
            if (networkAddress != null && !networkAddress.equalsIgnoreCase(""))
            {
                networkAddressView.setText(networkAddress);
            } else
            {
                networkAddressView.setText("--");
            }

            if (firmwareVersion != null)
            {
                firmwareView.setText(firmwareVersion);
            } else
            {
                firmwareView.setText("--");
            }

            String selectedStationName = deviceManager.getStationName();
            if (selectedStationName != null)
            {
                stationNameView.setText(selectedStationName);
            } else
            {
                stationNameView.setText("--");
            }

            // Storage stays "--" with the bar hidden until onPostExecute has valid sizes.
            storageBar.setVisibility(View.GONE);
            storageText.setVisibility(View.VISIBLE);
            storageText.setText("--");
        }

        @Override
        protected final void onPostExecute(Object result)
        {

            // Holds what ellipsizeText returns; it is compared with userId.length() to tell
            // whether the view shows only part of the ID.
            int textWidth;

            if (userId != null)
            {
                textWidth = QewUIUtility.ellipsizeText(userIdView, userId, userIdView.getMeasuredWidth());
            } else
            {
                userIdView.setText("--");
                textWidth = 2;
            }

            // Set the OnClickListener if the text view shows only part of the
            // original text
            if (textWidth < userId.length())
            {
                // A truncated ID gets a click listener that shows the full userId as a toast.
                userIdView.setClickable(true);
                userIdView.setOnClickListener(new ShowMessageToastListener(SystemInfoScreenCustom.this, userId));

            }

            if (dongleReachable)
            {
                // With the station reachable the button follows lock-down and the cooldown;
                // isActionAllowed may also clear an expired deadline.
                getErrorReportButton(SystemInfoScreenCustom.this).setEnabled(!restricted && SystemInfoScreenCustom.this.isActionAllowed());

                // update the station ID
                if (stationId != null)
                {
                    stationIdView.setText(stationId);
                } else
                {
                    stationIdView.setText("--");
                }

                // Unlike onPreExecute, these two views take the field values directly without a
                // "--" fallback.
                networkAddressView.setText(networkAddress);

                firmwareView.setText(firmwareVersion);

                String selectedStationName = deviceManager.getStationName();
                if (selectedStationName != null)
                {
                    stationNameView.setText(selectedStationName);
                } else
                {
                    stationNameView.setText("--");
                }

                // If no valid storage space value was read from the device,
                // show -- and hide the progress bar
                if (freeSpaceMb >= 0 && totalSpaceMb > 0)
                {
                    // Worked example: free 3000 and total 16000 give used 13000; the bar gets max
                    // 16000 and progress 13000.
                    int usedSpaceMb = totalSpaceMb - freeSpaceMb;
                    // The 1024L factors make the byte count a long; 3000 MB is 3,145,728,000
                    // bytes, beyond int range.
                    String freeSpace = QewUIUtility.formatSize(SystemInfoScreenCustom.this,
                            freeSpaceMb * 1024L * 1024L);
                    String totalSpace = QewUIUtility.formatSize(SystemInfoScreenCustom.this,
                            totalSpaceMb * 1024L * 1024L);
                    storageBar.setText(getString(2131100338, freeSpace, totalSpace));

                    // switch the bar drawable once 80% of the storage is used
                    if (usedSpaceMb >= totalSpaceMb * 0.8)
                    {
                        // The drawable is swapped once used space reaches 80% of total: 13000 is
                        // at least 12800 for a 16000 total, so the example above switches it.
                        Drawable drawable = getResources().getDrawable(2130837848);
                        storageBar.setProgressDrawable(drawable);
                    }

                    storageBar.setMax(totalSpaceMb);
                    storageBar.setProgress(usedSpaceMb);
                    storageBar.setVisibility(View.VISIBLE);
                    storageText.setVisibility(View.GONE);
                } else
                {
                    storageBar.setVisibility(View.GONE);
                    storageText.setVisibility(View.VISIBLE);
                    storageText.setText("--");
                }

            } else
            {
                // Without the station, the button is still offered when the service is ready;
                // otherwise it is disabled.
                if (serviceReady)
                {
                    getErrorReportButton(SystemInfoScreenCustom.this).setEnabled(!restricted && SystemInfoScreenCustom.this.isActionAllowed());
                } else
                {
                    getErrorReportButton(SystemInfoScreenCustom.this).setEnabled(false);
                }
            }


        }
    }

    /** Called when this screen is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Injection runs before any injected field, such as activation just below, is read.
        ContentListTask.injectInto(this);

        setContentView(R.layout.system_info_custom);
        // Activate lock down features if in S5 release channel
        ReleaseChannel channel = activation.getConfig();
        // Any channel other than S5 leaves restricted false.
        if (channel == ReleaseChannel.S5)
        {
            restricted = true;
        }

        versionView = (TextView) findViewById(R.id.version_view);
        tokenView = (TextView) findViewById(R.id.token_view);
        addressView = (TextView) findViewById(R.id.address_view);
        deviceInfoView = (TextView) findViewById(R.id.device_info_view);
        networkAddressView = (TextView) findViewById(R.id.station_ip_address);
        stationIdView = (TextView) findViewById(R.id.station_id);
        userIdView = (TextView) findViewById(R.id.user_id_view);
        firmwareView = (TextView) findViewById(R.id.station_firmware);
        stationNameView = (TextView) findViewById(R.id.station_name);
        storageBar = (OrangeProgressBar) findViewById(R.id.storage_bar);
        // The bar starts empty and stays hidden until onPostExecute has valid sizes.
        storageBar.setProgress(0);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        storageText = (TextView) findViewById(R.id.storage_text);
        restoreButton = (Button) findViewById(R.id.restore_button);
        restoreButton.setOnClickListener(new RestoreDefaultsClickListener(SystemInfoScreenCustom.this));
        errorReportButton = (Button) findViewById(R.id.errror_reporting_button);
        errorReportButton.setOnClickListener(new ErrorReportClickListener(SystemInfoScreenCustom.this));

        // Created before scheduleExpiry below, which does nothing while handler is null.
        handler = new SystemInfoHandler(SystemInfoScreenCustom.this);

        // Deactivate error reporting if in lock down
        if (restricted)
        {
            errorReportButton.setEnabled(false);
            errorReportButton.setClickable(false);
        } else
        {
            // Restores a cooldown saved by an earlier report and re-posts its end message for the
            // remaining time.
            expiryTime = PreferencesManager.getSubmitLogTimeout();
            scheduleExpiry();
            errorReportButton.setEnabled(isActionAllowed());
        }

        // read the last known station info

        stationId = deviceManager.getStationId();

        // The firmware field starts from deviceManager.getLastError() until a successful parse
        // replaces it.
        firmwareVersion = deviceManager.getLastError();

        String netAddr = networkManager.getNetworkAddress();

        if (netAddr != null)
        {
            networkAddress = netAddr;
        } else
        {
            networkAddress = null;
        }

        // Sizes are never stored, so each new screen starts with storage unknown.
        freeSpaceMb = -1;
        totalSpaceMb = -1;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // A new task on every resume re-reads the station each time the screen comes back.
        new DongleCheckTask().executeTask();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair opens the restore-defaults dialog.
        if (requestCode == 12
                && resultCode == 13)
        {
            QewUIUtility.showRestoreDefaultsDialog(SystemInfoScreenCustom.this);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (handler != null)
        {
            // Removes the pending cooldown message and clears handler, which makes later
            // scheduleExpiry calls, such as one from an ActivationTask finishing late, do nothing.
            handler.removeMessages(4014015);
            handler = null;
        }

        super.onDestroy();
    }

    /**
     * Replaces any pending cooldown message with one delayed until expiryTime; for example, a
     * deadline 300000 ms away posts with a 300000 ms delay. A past deadline posts nothing, and
     * isActionAllowed then clears it.
     */
    protected final void scheduleExpiry()
    {
        if (handler != null && expiryTime > 0)
        {
            handler.removeMessages(4014015);
            long expiryInterval = expiryTime - new Date().getTime();
            if (expiryInterval > 0)
            {
                handler.sendEmptyMessageDelayed(4014015,
                        expiryInterval);
            }
        }
    }

    /**
     * Returns false while the cooldown deadline is still ahead. Once it has passed, it resets
     * expiryTime and the stored timeout to 0 as a side effect, so later calls return true at once.
     */
    protected final boolean isActionAllowed()
    {
        if (expiryTime > 0)
        {
            if (new Date().getTime() < expiryTime)
            {
                return false;
            } else
            // expired
            {
                expiryTime = 0;
                PreferencesManager.setSubmitLogTimeout(0);
            }
        }
        return true;
    }

    /**
     * Static accessor that lets the inner tasks, and callers holding the screen, reach the private
     * button.
     */
    public static Button getErrorReportButton(SystemInfoScreenCustom screen)
    {
        return screen.errorReportButton;
    }

    /**
     * Static accessor for the injected manager, used by DongleCheckTask to get the current config
     * for the ping.
     */
    public static StationConfigManager getDeviceManager(SystemInfoScreenCustom screen)
    {
        return screen.deviceManager;
    }


}
